/*
 * Static entry points onto the Compose runtime: state creation, changed-flag updates,
 * DisposableEffect and a node setter. All but X hand straight to the runtime, so their behavior is
 * the runtime's. X has logic of its own: it keeps the last value in the composer's slot and uses
 * it to decide whether the setter must run again.
 */
package P;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Bridge: Compose runtime's top-level functions under the renamed holder P.d_2, each handed on to the runtime. */
public final class d_2 {
    private d_2() {
    }

    /** mutableStateOf(value, policy) */
    @SuppressWarnings("unchecked")
    public static <T> MutableState<T> P(T value, SnapshotMutationPolicy<? super T> policy) {
        // The cast only narrows the generic bound; the policy object is passed on as it is.
        return SnapshotStateKt.mutableStateOf(value, (SnapshotMutationPolicy<T>) policy);
    }

    /** mutableIntStateOf(value) */
    public static MutableIntState N(int value) {
        return SnapshotIntStateKt.mutableIntStateOf(value);
    }

    /** updateChangedFlags(flags) */
    public static int b0(int flags) {
        // The same runtime call as ComposeUtils.updateChangedFlags.
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    /** DisposableEffect(key, effect) in compiled form */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void c(Object key, Function1 effect, Composer composer) {
        // The trailing 0 is the changed mask and marks no parameter as known. The runtime
        // therefore compares key itself and runs effect again only when key changes.
        EffectsKt.DisposableEffect(key, (Function1<? super DisposableEffectScope, ? extends DisposableEffectResult>) effect, composer, 0);
    }

    /** Updater.set(value, setter): applies the setter when inserting or when the value changed. */
    public static <T, V> void X(Composer composer, Function2<? super T, ? super V, Unit> setter, V value) {
        // Example: on first composition the composer is inserting, so the value is stored and
        // setter runs. Later, passing 5 while 5 is remembered skips both steps; passing 6 stores 6
        // and runs setter again.
        if (composer.getInserting() || !kotlin.jvm.internal.Intrinsics.areEqual(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            // apply records the setter to run later against the current node with value; it does
            // not run it on the spot.
            composer.apply(value, setter);
        }
    }
}
