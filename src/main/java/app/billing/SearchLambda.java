/*
 * Re-invokes SupportScreens.LabeledMessage with the captured label, message and two flags and the
 * Composer from the first argument. Both kind branches make the same call.
 */
package app.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.ComposeUtils;
import androidx.compose.runtime.Composer;
import app.support.ui.SupportScreens;

public final class SearchLambda implements Function2 {
    public final int kind;
    public final String label;
    public final String message;
    public final boolean flag;
    public final boolean secondFlag;
    public final int changed;
    public final int defaults;

    public SearchLambda(String label, String message, boolean flag, boolean secondFlag, int changed, int defaults, int kind) {
        this.kind = kind;
        this.label = label;
        this.message = message;
        this.flag = flag;
        this.secondFlag = secondFlag;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each branch first casts the second argument to Integer, so a null or other type throws
        // before the call. changed is passed as changed | 1 through
        // ComposeUtils.updateChangedFlags and defaults as stored, e.g. changed 2 and defaults 4
        // become 3 and 4.
        switch (this.kind) {
            case 0:
                ((Integer) obj2).getClass();
                SupportScreens.LabeledMessage(this.label, this.message, this.flag, this.secondFlag, (Composer) obj, ComposeUtils.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).getClass();
                SupportScreens.LabeledMessage(this.label, this.message, this.flag, this.secondFlag, (Composer) obj, ComposeUtils.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
