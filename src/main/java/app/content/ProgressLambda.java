package app.content;

import P.Composer;
import P.ComposeUtils;
import S3.Unit;
import b0.Modifier;
import g4.SuspendFunction2;
import i0.ColorValue;
import r.ErrorText;

/**
 * Restart callback for progressIndicator, capturing style, alpha and brush.
 */
public final class ProgressLambda implements SuspendFunction2 {
    public final int changed;
    public final int changedMask;
    public final float alpha;
    public final ColorValue brush;
    public final Modifier style;

    public ProgressLambda(Modifier style, float alpha, ColorValue brush, int changed, int changedMask) {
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
        // Setting bit 1 marks the restarted call as forced before the flags are normalised.
        int updatedChanged = ComposeUtils.updateChangedFlags(this.changed | 1);
        ColorValue brush = this.brush;
        int changedMask = this.changedMask;
        ErrorText.progressIndicator(this.style, this.alpha, brush, composer, updatedChanged, changedMask);
        return Unit.INSTANCE;
    }
}
