package app.assistant2;

/**
 * A screen the merged navigation lambdas push under this name. Which of the app's screens it is
 * cannot be read from the tree (no caller of those lambdas is left), so it has a route of its own.
 */
public final class ListDestination implements Destination {
    public static final ListDestination INSTANCE = new ListDestination();

    @Override
    public final String getRouteName() {
        return "list";
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof ListDestination;
    }

    @Override
    public final int hashCode() {
        return "list".hashCode();
    }

    @Override
    public final String toString() {
        return "List";
    }
}
