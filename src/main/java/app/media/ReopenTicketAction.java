/*
 * Reopens a ticket along one of two paths, chosen by the constructor that is used. The classId 0
 * path sets the dialog state to null, then starts a ReopenTicketLoader through
 * MediaJobScreensKt.startLoading on the captured scope. The other path delegates the whole request
 * to SupportScreens.Companion.sendMessageIfIdle. Both paths work on the same shared states for
 * dialog, loading, reopened and error.
 */
package app.media;

import app.chat.ReopenTicketLoader;
import app.support.ui.SupportScreens;
import app.media2.RpcClient;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ReopenTicketAction implements Function0 {
    /**
     * Set to 0 by the first constructor and 1 by the second; any value other than 0 takes the
     * sendMessageIfIdle path.
     */
    public final int classId;
    public final CoroutineScope $coroutineScope;
    public final MutableState $dialog;
    public final MutableState $loading;
    public final MutableState $reopened;
    public final MutableState $error;
    public final RpcClient $sessionApi;
    public final String $message;

    /**
     * The two constructors differ only in parameter order, and that order decides classId and so
     * which path invoke runs.
     */
    public ReopenTicketAction(MutableState dialog, RpcClient sessionApi, String message, MutableState loading, CoroutineScope coroutineScope, MutableState reopened, MutableState error) {
        this.classId = 0;
        this.$dialog = dialog;
        this.$sessionApi = sessionApi;
        this.$message = message;
        this.$loading = loading;
        this.$coroutineScope = coroutineScope;
        this.$reopened = reopened;
        this.$error = error;
    }

    public ReopenTicketAction(CoroutineScope coroutineScope, MutableState dialog, MutableState loading, RpcClient sessionApi, String message, MutableState reopened, MutableState error) {
        this.classId = 1;
        this.$coroutineScope = coroutineScope;
        this.$dialog = dialog;
        this.$loading = loading;
        this.$sessionApi = sessionApi;
        this.$message = message;
        this.$reopened = reopened;
        this.$error = error;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        switch (this.classId) {
            case 0:
                // The dialog state is set to null before the loader starts, so it is already null
                // whatever the load's outcome.
                this.$dialog.setValue(null);
                // $reopened and $error go to startLoading, not to the loader; the loader receives
                // only the session client, the message and the loading state.
                MediaJobScreensKt.startLoading(this.$coroutineScope, this.$reopened, this.$error, new ReopenTicketLoader(this.$sessionApi, this.$message, this.$loading, null, 2));
                unit = Unit.INSTANCE;
                return unit;
            default:
                // Default branch: passes the scope, the dialog, loading, reopened and error
                // states, the client and the message to sendMessageIfIdle. It also passes the
                // literal "ReopenTicket", a handler that ignores its JSON argument, a fixed
                // message string and a no-op final callback. This branch changes no state itself.
                MutableState mutableState = this.$dialog;
                MutableState mutableState2 = this.$loading;
                RpcClient rpcClient = this.$sessionApi;
                String ticketArabicError = this.$message;
                MutableState mutableState3 = this.$reopened;
                MutableState mutableState4 = this.$error;
                // 1280 is the mask of the parameters left at their defaults
                SupportScreens.Companion.sendMessageIfIdle(this.$coroutineScope, mutableState, mutableState2, rpcClient, ticketArabicError, mutableState3, mutableState4, "ReopenTicket", json -> Unit.INSTANCE, "\u0627\u06cc\u0646 \u062a\u06cc\u06a9\u062a \u062f\u06cc\u06af\u0631 \u0628\u0627\u0632 \u0646\u0645\u06cc\u200c\u0634\u0648\u062f\u061b \u0628\u06cc\u0634 \u0627\u0632 \u06f1\u06f4 \u0631\u0648\u0632 \u0627\u0632 \u0628\u0633\u062a\u0647\u200c\u0634\u062f\u0646\u0634 \u06af\u0630\u0634\u062a\u0647 \u0627\u0633\u062a. \u0644\u0637\u0641\u0627\u064b \u062a\u06cc\u06a9\u062a \u062a\u0627\u0632\u0647\u200c\u0627\u06cc \u0628\u0641\u0631\u0633\u062a\u06cc\u062f.", () -> Unit.INSTANCE);
                unit = Unit.INSTANCE;
                return unit;
        }
    }
}
