/*
 * Compose content lambda that draws VoiceComposablesKt.drawIconButton with the stored icon, label,
 * three boolean flags and click callback. The mask argument of invoke is ignored. The change value
 * instead comes from width with bit 0 set, run through P.d_2.b0, and height is passed last. For
 * width 0 the number handed to b0 is 1, and for width 6 it is 7.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ThemedComposable implements Function2 {
    public final ImageVector colors;
    public final String label;
    public final boolean enabled;
    public final boolean selected;
    public final boolean primary;
    public final Function0 onClick;
    public final int width;
    public final int height;

    public ThemedComposable(ImageVector colors, String label, boolean enabled, boolean selected, boolean primary, Function0 onClick, int width, int height) {
        this.colors = colors;
        this.label = label;
        this.enabled = enabled;
        this.selected = selected;
        this.primary = primary;
        this.onClick = onClick;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer)p0;
        int changed = P.d_2.b0(width | 1);
        VoiceComposablesKt.drawIconButton(colors, label, enabled, selected, primary, onClick, composer, changed, height);
        return Unit.INSTANCE;
    }
}
