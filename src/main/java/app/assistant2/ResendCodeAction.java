package app.assistant2;

/**
 * A screen StateUpdateAction pushes under this name. Which of the app's screens it is cannot be
 * read from the tree (no caller of StateUpdateAction is left), so it has a route of its own.
 */
public final class ResendCodeAction implements Destination {
    public static final ResendCodeAction INSTANCE = new ResendCodeAction();

    @Override
    public final String getRouteName() {
        return "resend-code";
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof ResendCodeAction;
    }

    @Override
    public final int hashCode() {
        return "resend-code".hashCode();
    }

    @Override
    public final String toString() {
        return "ResendCode";
    }
}
