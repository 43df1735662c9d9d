/*
 * Holds one map keyed by item; evict removes that entry and leaves the map unchanged when the item
 * is absent.
 */
package app.store;

import java.util.HashMap;

/** Bridge: the store CleanupHandle's kind 2 evicts the item from on dispose (its cache by item). */
public final class AttachmentStore {
    public final Cache cache = new Cache();

    public static final class Cache extends HashMap<Object, Object> {
        public void evict(Object item) {
            remove(item);
        }
    }
}
