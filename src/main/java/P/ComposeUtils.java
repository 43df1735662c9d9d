/*
 * Exposes the runtime's updateChangedFlags through a static method on this holder; d_2.b0 reaches
 * the same function.
 */
package P;

import androidx.compose.runtime.RecomposeScopeImplKt;

/** Bridge: Compose runtime's updateChangedFlags (published for restart lambdas) under the holder the compiled-form restart lambdas name. */
public final class ComposeUtils {
    private ComposeUtils() {
    }

    public static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
