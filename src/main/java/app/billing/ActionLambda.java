/*
 * Re-runs InvoiceViewKt.DiscountSection with the captured SearchState and Modifier and the
 * Composer passed in as the first argument. The kind field picks a switch branch, but both
 * branches make the same call and return Unit.
 */
package app.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.ComposeUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class ActionLambda implements Function2 {
    public final int kind;
    public final SearchState searchState;
    public final Modifier modifier;
    public final int changed;

    public ActionLambda(SearchState searchState, Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.searchState = searchState;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The second argument is only cast to Integer, so a null or other type throws before
        // rendering. The stored mask is passed as changed | 1 through
        // ComposeUtils.updateChangedFlags, e.g. changed 4 becomes 5.
        switch (kind) {
            case 0:
                InvoiceViewKt.DiscountSection(this.searchState, this.modifier, composer, ComposeUtils.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                InvoiceViewKt.DiscountSection(this.searchState, this.modifier, composer, ComposeUtils.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
