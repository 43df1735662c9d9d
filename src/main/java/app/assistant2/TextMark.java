package app.assistant2;

/**
 * A screen StateUpdateAction pushes under this name. Which of the app's screens it is cannot be
 * read from the tree (no caller of StateUpdateAction is left), so it has a route of its own.
 */
public final class TextMark implements Destination {
    public static final TextMark INSTANCE = new TextMark();

    @Override
    public final String getRouteName() {
        return "text-mark";
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof TextMark;
    }

    @Override
    public final int hashCode() {
        return "text-mark".hashCode();
    }

    @Override
    public final String toString() {
        return "TextMark";
    }
}
