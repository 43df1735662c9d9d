/*
 * Stores a Modifier, start and end floats, a Brush and two masks, then replays them through
 * ErrorText.spacer with the Composer it is given.
 */
package app.content;

import androidx.compose.runtime.Composer;
import P.ComposeUtils;
import kotlin.Unit;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import r.ErrorText;

public final class SpacerLambda implements Function2 {
    public final int changed;
    public final int changedMask;
    public final float end;
    public final float start;
    public final Brush shape;
    public final Modifier style;

    /**
     * start and end are both float, so swapped arguments still compile; they reach spacer in this
     * same order.
     */
    public SpacerLambda(Modifier style, float start, float end, Brush shape, int changed, int changedMask) {
        this.style = style;
        this.start = start;
        this.end = end;
        this.shape = shape;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // Only changed has bit 0 forced before updateChangedFlags, so 2 becomes 3; changedMask
        // passes through as stored.
        int updatedChanged = ComposeUtils.updateChangedFlags(this.changed | 1);
        Brush shape = this.shape;
        int changedMask = this.changedMask;
        ErrorText.spacer(this.style, this.start, this.end, shape, composer, updatedChanged, changedMask);
        return Unit.INSTANCE;
    }
}
