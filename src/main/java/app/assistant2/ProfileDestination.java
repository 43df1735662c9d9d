/*
 * Singleton navigation target with route name "profile" and display text "Profile"; equality is by
 * type, so every ProfileDestination instance equals INSTANCE.
 */
package app.assistant2;

public final class ProfileDestination implements Destination {
    public static final ProfileDestination INSTANCE = new ProfileDestination();

    @Override
    public final String getRouteName() {
        return "profile";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProfileDestination)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is fixed, which matches equals because all instances of this type compare
        // equal.
        return -2102454393;
    }

    @Override
    public final String toString() {
        return "Profile";
    }
}
