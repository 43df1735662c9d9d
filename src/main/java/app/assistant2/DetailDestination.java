package app.assistant2;

/**
 * A screen the merged navigation lambdas push under this name. Which of the app's screens it is
 * cannot be read from the tree (no caller of those lambdas is left), so it has a route of its own.
 */
public final class DetailDestination implements Destination {
    public static final DetailDestination INSTANCE = new DetailDestination();

    @Override
    public final String getRouteName() {
        return "detail";
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof DetailDestination;
    }

    @Override
    public final int hashCode() {
        return "detail".hashCode();
    }

    @Override
    public final String toString() {
        return "Detail";
    }
}
