/*
 * Restart lambda that redraws one of several composables that each take a single JSONObject,
 * selected by which. Value 0 draws FileRow, 1 to 3 draw renderAd, 4 and 5 draw ProfileInfo, and 7,
 * 8 and any other value draw InvoiceSummary. Every branch casts the Composer, sends the stored
 * flags with the low bit set and returns Unit directly, so no branch falls through into the next.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.billing.InvoiceViewKt;
import app.chat.ui.ChatUi;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public final class JsonActionDispatcher implements Function2 {
    /**
     * Set from the constructor's last parameter, after the action and flags.
     */
    public final int which;
    /**
     * The same JSON object is passed whichever composable is chosen, so it must carry the fields
     * that composable reads.
     */
    public final JSONObject $action;
    public final int $$changed;

    public JsonActionDispatcher(JSONObject action, int changed, int which) {
        this.which = which;
        this.$action = action;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.which) {
            case 0:
                ((Integer) changed).intValue();
                AssistantUtils.FileRow(this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) changed).intValue();
                // Values 1, 2 and 3 lead to identical calls.
                SponsoredAdKt.renderAd(this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 2:
                ((Integer) changed).intValue();
                SponsoredAdKt.renderAd(this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 3:
                ((Integer) changed).intValue();
                SponsoredAdKt.renderAd(this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 4:
                ((Integer) changed).intValue();
                ChatUi.ProfileInfo(this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 5:
                ((Integer) changed).intValue();
                ChatUi.ProfileInfo(this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 6:
                ((Integer) changed).intValue();
                com.bumptech.glide.d_2.L(this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 7:
                ((Integer) changed).intValue();
                InvoiceViewKt.InvoiceSummary(this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 8:
                ((Integer) changed).intValue();
                InvoiceViewKt.InvoiceSummary(this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            // Values 7 and 8 and this default branch make the same call; negative values also land
            // here.
            default:
                ((Integer) changed).intValue();
                InvoiceViewKt.InvoiceSummary(this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
