/*
 * Singleton navigation target with route name "assistants" and display text "Assistants"; equality
 * is by type, so every AssistantsDestination instance equals INSTANCE.
 */
package app.assistant2;

public final class AssistantsDestination implements Destination {
    public static final AssistantsDestination INSTANCE = new AssistantsDestination();

    @Override
    public final String getRouteName() {
        return "assistants";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AssistantsDestination)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is fixed, which matches equals because all instances of this type compare
        // equal.
        return 1766991543;
    }

    @Override
    public final String toString() {
        return "Assistants";
    }
}
