package app.assistant2;

/**
 * A screen StateUpdateAction pushes under this name. Which of the app's screens it is cannot be
 * read from the tree (no caller of StateUpdateAction is left), so it has a route of its own.
 */
public final class BoxContentLambda implements Destination {
    public static final BoxContentLambda INSTANCE = new BoxContentLambda();

    @Override
    public final String getRouteName() {
        return "box-content";
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof BoxContentLambda;
    }

    @Override
    public final int hashCode() {
        return "box-content".hashCode();
    }

    @Override
    public final String toString() {
        return "BoxContent";
    }
}
