/*
 * Shared singleton built with mode 0, so its storage is a LinkedHashMap.
 */
package app.extras;

public final class HashMapCache extends OrientationHelper {
    public static final HashMapCache INSTANCE = new HashMapCache(0);

    public HashMapCache(int i) {
        super(i);
    }
}
