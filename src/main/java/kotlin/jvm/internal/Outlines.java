/*
 * Gives k_2.k a second public entry point. It passes the hash, composer, value and setter on in
 * the same order and returns nothing.
 */
package kotlin.jvm.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Bridge: the outlined composite-key-hash update under the name the team plan card calls it by (k_2.k's). */
public final class Outlines {
    private Outlines() {
    }

    public static void updateCompositeKeyHash(int hash, Object composer, int value, Function2<Object, Integer, Unit> setter) {
        k_2.k(hash, composer, value, setter);
    }
}
