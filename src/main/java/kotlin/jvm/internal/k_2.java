package kotlin.jvm.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Bridge: the Compose snippets that were outlined into one holder (kotlin.jvm.internal.k_2). */
public final class k_2 {
    private k_2() {
    }

    /** Ends the current group (a node group when node), starts the replace group key and returns its remembered value. */
    public static Object e(Composer composer, boolean node, int key) {
        if (node) {
            composer.endNode();
        } else {
            composer.endReplaceGroup();
        }
        composer.startReplaceGroup(key);
        return composer.rememberedValue();
    }

    /** Stores the composite key hash and applies it to the node being built. */
    public static void k(int hash, Composer composer, int value, Function2<Object, Integer, Unit> setter) {
        composer.updateRememberedValue(hash);
        composer.apply(value, setter);
    }

    /** Adds n to the state. */
    public static void l(int n, MutableIntState state) {
        state.setIntValue(state.getIntValue() + n);
    }
}
