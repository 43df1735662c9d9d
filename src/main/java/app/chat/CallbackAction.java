/*
 * Zero-argument callback that, when invoked, wraps its saved client, text and result state in a
 * new suspend task and hands it to ChatUi.reloadData along with the coroutine scope and the
 * onError and onCancel states. The kind fixed at construction picks the task. Kinds 0 and 1 both
 * build a ShareTokenTask. Any other kind builds a ConversationActionContinuation. A fresh task
 * object is created on every invocation.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import app.chat.ui.ChatUi;
import app.media2.RpcClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class CallbackAction implements Function0 {
    public final int kind;
    public final RpcClient scope;
    public final String text;
    public final MutableState onResult;
    public final CoroutineScope onDone;
    public final MutableState onError;
    public final MutableState onCancel;

    public CallbackAction(RpcClient scope, String text, MutableState onResult, CoroutineScope onDone, MutableState onError, MutableState onCancel, int kind) {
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
        // Kinds 0 and 1 return inside the switch. Any other value, such as 2 or -1, falls through
        // to the conversation-action path at the end.
        switch (this.kind) {
            case 0: {
                RpcClient scope = this.scope;
                String text = this.text;
                MutableState onResult = this.onResult;
                CoroutineScope onDone = this.onDone;
                ShareTokenTask task = new ShareTokenTask(scope, text, onResult, null, 1);
                // The scope goes first and the task last. onError and onCancel are read straight
                // from the fields rather than copied into locals like the others.
                ChatUi.reloadData(onDone, onError, onCancel, task);
                return Unit.INSTANCE;
            }
            case 1: {
                RpcClient scope2 = this.scope;
                String text2 = this.text;
                MutableState onResult2 = this.onResult;
                CoroutineScope onDone2 = this.onDone;
                ShareTokenTask task2 = new ShareTokenTask(scope2, text2, onResult2, null, 1);
                ChatUi.reloadData(onDone2, onError, onCancel, task2);
                return Unit.INSTANCE;
            }
        }
        RpcClient scope3 = this.scope;
        String text3 = this.text;
        MutableState onResult3 = this.onResult;
        // This task gets 0 as its last argument where the token task gets 1. The coroutine scope
        // is never given to the task itself, only to reloadData.
        ConversationActionContinuation action = new ConversationActionContinuation(scope3, text3, onResult3, null, 0);
        ChatUi.reloadData(this.onDone, onError, onCancel, action);
        return Unit.INSTANCE;
    }
}
