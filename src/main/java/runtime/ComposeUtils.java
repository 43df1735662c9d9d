/*
 * Passes a composable's changed flags through the Compose runtime's updateChangedFlags. A restart
 * lambda hands the result back when it calls the composable again.
 */
package runtime;

import androidx.compose.runtime.RecomposeScopeImplKt;

/** Bridge: the runtime's updateChangedFlags under the holder name the billing restart lambdas call it by. */
public final class ComposeUtils {
    private ComposeUtils() {
    }

    /** The changed flags a restarted composable is called again with. */
    public static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
