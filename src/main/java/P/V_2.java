/*
 * Holds one shared structural-equality policy, so a state built with it treats a write that is
 * equals() to the current value as no change.
 */
package P;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

/** Bridge: the structural equality policy under its renamed name (P.V_2.i). */
public final class V_2 {
    public static final SnapshotMutationPolicy<Object> i = SnapshotStateKt.structuralEqualityPolicy();

    private V_2() {
    }
}
