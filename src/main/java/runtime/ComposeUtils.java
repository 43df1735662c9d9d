package runtime;

import androidx.compose.runtime.RecomposeScopeImplKt;

/** Bridge: Compose runtime's updateChangedFlags (a restart lambda's changed flags) under the holder the Java callers name. */
public final class ComposeUtils {
    private ComposeUtils() {
    }

    public static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
