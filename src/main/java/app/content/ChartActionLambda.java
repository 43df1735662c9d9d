/*
 * Captures a ChangeNumberAction, a mask and a variant code. When called with a Composer, it draws
 * one ChartPanel part chosen by the variant, and every branch returns Unit.
 */
package app.content;

import androidx.compose.runtime.Composer;
import P.ComposeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChartActionLambda implements Function2 {
    public final int variant;
    public final int index;
    public final ChangeNumberAction target;

    /**
     * Parameters come as (target, index, variant), which differs from the field order; both ints
     * are plain int, so swapped arguments still compile.
     */
    public ChartActionLambda(ChangeNumberAction target, int index, int variant) {
        this.variant = variant;
        this.target = target;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        switch (variant) {
            case 0: {
                // index serves as the changed mask: bit 0 is set before updateChangedFlags, so a
                // stored 4 is passed in as 5.
                int updatedChanged = ComposeUtils.updateChangedFlags(this.index | 1);
                ChartPanel.showChartAndTable(this.target, composer, updatedChanged);
                return Unit.INSTANCE;
            }
            case 1: {
                int updatedChanged = ComposeUtils.updateChangedFlags(this.index | 1);
                ChartPanel.showDescription(this.target, composer, updatedChanged);
                return Unit.INSTANCE;
            }
            // Any variant besides 0 and 1, such as 2 or -1, lands here and draws the details.
            default: {
                int updatedChanged = ComposeUtils.updateChangedFlags(this.index | 1);
                ChartPanel.showChartDetails(this.target, composer, updatedChanged);
                return Unit.INSTANCE;
            }
        }
    }
}
