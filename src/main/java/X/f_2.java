/*
 * Remembers a composable lambda in the current composition under key, always tracked. The trailing
 * 0 passes no changed flags, so the runtime checks the inputs itself.
 */
package X;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** Bridge: rememberComposableLambda(key, tracked = true, block) in compiled form, under its renamed name. */
public final class f_2 {
    private f_2() {
    }

    public static ComposableLambda b(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0);
    }
}
