package app.assistant2;

/**
 * A screen StateUpdateAction pushes under this name. Which of the app's screens it is cannot be
 * read from the tree (no caller of StateUpdateAction is left), so it has a route of its own.
 */
public final class ToggleAction implements Destination {
    public static final ToggleAction INSTANCE = new ToggleAction();

    @Override
    public final String getRouteName() {
        return "toggle";
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof ToggleAction;
    }

    @Override
    public final int hashCode() {
        return "toggle".hashCode();
    }

    @Override
    public final String toString() {
        return "Toggle";
    }
}
