package app.assistant2;

/**
 * A screen StateUpdateAction pushes under this name. Which of the app's screens it is cannot be
 * read from the tree (no caller of StateUpdateAction is left), so it has a route of its own.
 */
public final class ClearAction implements Destination {
    public static final ClearAction INSTANCE = new ClearAction();

    @Override
    public final String getRouteName() {
        return "clear";
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof ClearAction;
    }

    @Override
    public final int hashCode() {
        return "clear".hashCode();
    }

    @Override
    public final String toString() {
        return "Clear";
    }
}
