/*
 * Singleton navigation target with route name "gallery" and display text "Gallery"; equality is by
 * type, so every GalleryDestination instance equals INSTANCE.
 */
package app.assistant2;

public final class GalleryDestination implements Destination {
    public static final GalleryDestination INSTANCE = new GalleryDestination();

    @Override
    public final String getRouteName() {
        return "gallery";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GalleryDestination)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is fixed, which matches equals because all instances of this type compare
        // equal.
        return -1989343952;
    }

    @Override
    public final String toString() {
        return "Gallery";
    }
}
