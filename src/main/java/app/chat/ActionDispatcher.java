/*
 * Restartable composable body that redraws one of three composables with the arguments it captured
 * when built. Each constructor fixes which, and invoke switches on it, casting the Object-typed
 * payload and extra fields back to the types that composable takes. invoke is called with a
 * Composer and an Integer. The Integer is only cast, and the stored pass flags are sent on
 * instead.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import app.support.ui.FormPartsKt;
import app.support.ui.SupportScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionDispatcher implements Function2 {

    public final Object payload;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    public final Object extra;
    /**
     * Changed-flags value recorded when the lambda was built. OR-ing 1 into it on each call sets
     * the low bit, which Compose reads as a forced recomposition of the restarted call.
     */
    public final int pass;
    // selects which composable the constructor was made for
    public final int which;

    /**
     * Makes a which-0 instance: payload must hold the String text shown by showThoughtPanel, and
     * extra must hold its Function0.
     */
    public ActionDispatcher(boolean primaryFlag, String payload, boolean secondaryFlag, Function0 extra, int pass) {
        this.which = 0;
        this.primaryFlag = primaryFlag;
        this.payload = payload;
        this.secondaryFlag = secondaryFlag;
        this.extra = extra;
        this.pass = pass;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.which) {
            case 0:
                ((Integer) changed).intValue();
                AssistantUtils.showThoughtPanel(this.primaryFlag, (String) this.payload, this.secondaryFlag, (Function0) this.extra, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.pass | 1));
                break;
            case 1:
                ((Integer) changed).intValue();
                // Both object fields are cast to Function0 here, with extra passed third and
                // payload fourth, matching the which-1 constructor's order.
                SupportScreens.Companion.TicketClosedNotice(this.primaryFlag, this.secondaryFlag, (Function0) this.extra, (Function0) this.payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.pass | 1));
                break;
            default:
                ((Integer) changed).intValue();
                FormPartsKt.LimaSwitch(this.primaryFlag, (Function1) this.payload, (Modifier) this.extra, this.secondaryFlag, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.pass | 1), 0);
                break;
        }
        return Unit.INSTANCE;
    }

    public ActionDispatcher(boolean primaryFlag, boolean secondaryFlag, Function0 extra, Function0 payload, int pass) {
        this.which = 1;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.extra = extra;
        this.payload = payload;
        this.pass = pass;
    }

    /**
     * For which 2 payload is a Function1 and extra is passed to LimaSwitch third, after payload.
     */
    public ActionDispatcher(boolean primaryFlag, Function1 payload, Modifier extra, boolean secondaryFlag, int pass) {
        this.which = 2;
        this.primaryFlag = primaryFlag;
        this.payload = payload;
        this.extra = extra;
        this.secondaryFlag = secondaryFlag;
        this.pass = pass;
    }
}
