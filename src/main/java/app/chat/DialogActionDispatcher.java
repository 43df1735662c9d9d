/*
 * Restart lambda that draws one of several composables, chosen by which, each taking a single
 * Function1 callback. The Composer argument is cast once before the switch, and every branch
 * passes the stored pass flags with the low bit set.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.assistant.AssistantUi;
import app.common.UiHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DialogActionDispatcher implements Function2 {

    public final Function1 callback;
    public final int pass;
    public final int which;

    /**
     * Arguments come in the order pass, which, callback, unlike the field order. Swapping the two
     * ints still compiles but selects a different branch.
     */
    public DialogActionDispatcher(int pass, int which, Function1 callback) {
        this.which = which;
        this.callback = callback;
        this.pass = pass;
    }

    @Override
    public final Object invoke(Object composerArgument, Object changed) {
        Composer composer = (Composer) composerArgument;
        ((Integer) changed).intValue();
        switch (this.which) {
            case 0:
                com.bumptech.glide.d_2.t(this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.pass | 1));
                break;
            // Values 1 and 2 both draw assistantList with the same arguments. Values of 3 and
            // above, and negative values, reach TemplatePicker.
            case 1:
                AssistantUi.assistantList(this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.pass | 1));
                break;
            case 2:
                AssistantUi.assistantList(this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.pass | 1));
                break;
            default:
                UiHelpers.TemplatePicker(this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.pass | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
