/*
 * Holds a Modifier, an alpha, a Color and two masks. On each call it redraws them through
 * ErrorText.progressIndicator with the given Composer.
 */
package app.content;

import androidx.compose.runtime.Composer;
import P.ComposeUtils;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.Color;
import r.ErrorText;

public final class ProgressLambda implements Function2 {
    public final int changed;
    public final int changedMask;
    public final float alpha;
    public final Color brush;
    public final Modifier style;

    /**
     * Parameter order matches the progressIndicator call in invoke, with the two masks last.
     */
    public ProgressLambda(Modifier style, float alpha, Color brush, int changed, int changedMask) {
        this.style = style;
        this.alpha = alpha;
        this.brush = brush;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // changed gets bit 0 set before updateChangedFlags, so 4 becomes 5; changedMask is
        // forwarded unchanged as the last argument.
        int updatedChanged = ComposeUtils.updateChangedFlags(this.changed | 1);
        Color brush = this.brush;
        int changedMask = this.changedMask;
        ErrorText.progressIndicator(this.style, this.alpha, brush, composer, updatedChanged, changedMask);
        return Unit.INSTANCE;
    }
}
