/*
 * A SimplePool that keeps up to maxPoolSize released objects for later reuse.
 */
package b1;

import androidx.core.util.Pools;

/** Bridge: androidx.core's Pools.SimplePool under its renamed name, taking any element type. */
public class f_2<T> extends Pools.SimplePool<T> {
    public f_2(int maxPoolSize) {
        super(maxPoolSize);
    }
}
