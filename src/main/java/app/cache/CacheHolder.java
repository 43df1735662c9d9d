/*
 * Holds fixed references to a map and a set, stored as given. Whatever the caller later changes in
 * those collections is seen through these fields.
 */
package app.cache;

import java.util.Map;
import java.util.Set;

/**
 * Bridge: the holder CleanupHandle's kind 1 reads on dispose (a copy of a saveable-state holder's dispose,
 * which nothing in the app builds): the saved entries by key and the keys still pending.
 */
public final class CacheHolder {
    public final Map entries;
    public final Set pending;

    public CacheHolder(Map entries, Set pending) {
        this.entries = entries;
        this.pending = pending;
    }
}
