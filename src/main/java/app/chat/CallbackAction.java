package app.chat;

import app.chat.ui.ChatUi;
import app.media2.RpcClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shared body for several callbacks; kind picks which continuation is built. Kinds 0 and 1 run the
 * same steps, and any other value falls through to the conversation action.
 */
public final class CallbackAction implements Function0 {
    public final int kind;
    public final RpcClient scope;
    public final String text;
    public final P.b0_2 onResult;
    public final u4.c_2 onDone;
    public final P.b0_2 onError;
    public final P.b0_2 onCancel;

    public CallbackAction(RpcClient scope, String text, P.b0_2 onResult, u4.c_2 onDone, P.b0_2 onError, P.b0_2 onCancel, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.text = text;
        this.onResult = onResult;
        this.onDone = onDone;
        this.onError = onError;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                RpcClient scope = this.scope;
                String text = this.text;
                P.b0_2 onResult = this.onResult;
                u4.c_2 onDone = this.onDone;
                // The null is the continuation slot, left empty so a fresh coroutine body is
                // created each time.
                ShareTokenTask task = new ShareTokenTask(scope, text, onResult, null, 1);
                ChatUi.reloadData(onDone, onError, onCancel, task);
                return Unit.INSTANCE;
            }
            case 1: {
                RpcClient scope2 = this.scope;
                String text2 = this.text;
                P.b0_2 onResult2 = this.onResult;
                u4.c_2 onDone2 = this.onDone;
                ShareTokenTask task2 = new ShareTokenTask(scope2, text2, onResult2, null, 1);
                ChatUi.reloadData(onDone2, onError, onCancel, task2);
                return Unit.INSTANCE;
            }
        }
        RpcClient scope3 = this.scope;
        String text3 = this.text;
        P.b0_2 onResult3 = this.onResult;
        // Trailing 0 selects a different branch of the continuation than the 1 passed for share
        // tokens.
        ConversationActionContinuation action = new ConversationActionContinuation(scope3, text3, onResult3, null, 0);
        ChatUi.reloadData(this.onDone, onError, onCancel, action);
        return Unit.INSTANCE;
    }
}
