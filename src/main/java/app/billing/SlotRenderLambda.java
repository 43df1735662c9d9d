/*
 * Re-invokes d_2.m with the captured CheckoutController and the Composer from the first argument.
 * kind has five branches, 0 to 3 and default, and every one makes the same call with the same
 * arguments.
 */
package app.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

public final class SlotRenderLambda implements Function2 {
    public final int kind;
    public final CheckoutController controller;
    public final int changed;

    public SlotRenderLambda(CheckoutController checkoutController, int changed, int kind) {
        this.kind = kind;
        this.controller = checkoutController;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // intValue above unboxes the second argument, so a null there throws NullPointerException
        // before d_2.m runs. The mask is changed | 1, e.g. 8 becomes 9, before
        // ComposeUtils.updateChangedFlags.
        switch (kind) {
            case 0:
                com.bumptech.glide.d_2.m(this.controller, composer, ComposeUtils.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                com.bumptech.glide.d_2.m(this.controller, composer, ComposeUtils.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 2:
                com.bumptech.glide.d_2.m(this.controller, composer, ComposeUtils.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 3:
                com.bumptech.glide.d_2.m(this.controller, composer, ComposeUtils.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                com.bumptech.glide.d_2.m(this.controller, composer, ComposeUtils.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
