/*
 * Composable restart lambda that redraws one of two views for a stored long. Variants 0 and 1 call
 * TimerViews.CountdownTimer, while 2, 3 and every other value call UiHelpers.PriceEstimate. Each
 * call receives the Composer passed to invoke.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;
import timer.TimerViews;
import uikit.UiHelpers;

public final class ClearStateLambda implements Function2 {
    /**
     * Selects the branch in invoke; fixed at construction.
     */
    public final int variant;
    public final long $second;
    public final int $changed;

    /**
     * The parameter order differs from the field order: changed comes first even though it is
     * assigned last, so callers must pass the mask before the variant.
     */
    public ClearStateLambda(int changed, int variant, long second) {
        this.variant = variant;
        this.$second = second;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (variant) {
            case 0:
                {
                    // Sets the lowest bit of the stored mask before ChangedFlags.update converts
                    // it, so 4 becomes 5; every branch does the same.
                    int changed = ChangedFlags.update(this.$changed | 1);
                    TimerViews.CountdownTimer(this.$second, composer, changed);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int changed = ChangedFlags.update(this.$changed | 1);
                    TimerViews.CountdownTimer(this.$second, composer, changed);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    int changed = ChangedFlags.update(this.$changed | 1);
                    UiHelpers.PriceEstimate(this.$second, composer, changed);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    int changed = ChangedFlags.update(this.$changed | 1);
                    UiHelpers.PriceEstimate(this.$second, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changed = ChangedFlags.update(this.$changed | 1);
                    UiHelpers.PriceEstimate(this.$second, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
