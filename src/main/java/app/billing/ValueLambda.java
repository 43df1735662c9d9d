/*
 * Re-invokes InvoiceViewKt.AmountRow with the captured label, long amount and flag and the
 * Composer from the first argument; there is no kind switch.
 */
package app.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

public final class ValueLambda implements Function2 {
    public final String label;
    public final long amount;
    public final boolean flag;
    public final int changed;
    public final int defaults;

    public ValueLambda(String label, long amount, boolean flag, int changed, int defaults) {
        this.label = label;
        this.amount = amount;
        this.flag = flag;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // changed goes in as changed | 1 through ComposeUtils.updateChangedFlags and defaults as
        // stored; the second argument is only cast to Integer, so a null or another type throws
        // first.
        InvoiceViewKt.AmountRow(this.label, this.amount, this.flag, composer, ComposeUtils.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
