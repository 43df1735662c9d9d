/*
 * Composable lambda that renders MediaJobScreensKt.ModelLabel with the captured JSON, index,
 * enabled flag and result callback. The composer comes from the first argument, and the second
 * argument must be an Integer or the cast throws.
 */
package app.media;

import org.json.JSONObject;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfigCallback implements Function2 {
    public final JSONObject json;
    public final int index;
    public final boolean enabled;
    public final Function0 onResult;
    public final int flags;

    public ConfigCallback(
            JSONObject json, int index, boolean enabled, Function0 onResult, int flags
    ) {
        this.json = json;
        this.index = index;
        this.enabled = enabled;
        this.onResult = onResult;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        ((Integer) o2).intValue();
        // Bit 0 is always set before b0; flags of 6 become 7.
        int updatedFlags = P.d_2.b0(flags | 1);
        MediaJobScreensKt.ModelLabel(json, index, enabled, onResult, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
