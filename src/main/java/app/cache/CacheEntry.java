/*
 * An immutable holder whose constructor only stores its three arguments. Loader is the
 * single-method hook that supplies the map an entry saves.
 */
package app.cache;

import java.util.Map;

/** Bridge: one entry of CleanupHandle's kind 1: whether it is saved, its key and the loader of its values. */
public final class CacheEntry {
    public final boolean present;
    public final Object key;
    public final Loader loader;

    public CacheEntry(boolean present, Object key, Loader loader) {
        this.present = present;
        this.key = key;
        this.loader = loader;
    }

    /** The values an entry saves. */
    public interface Loader {
        Map load();
    }
}
