/*
 * Continuation object for ChatUi.unlockConversation. On resume it stores the incoming result in
 * value, marks label, and calls unlockConversation again with null arguments and itself as the
 * continuation. name, state and label are public fields kept on this object between suspensions.
 */
package app.chat;

import app.chat.ui.ChatUi;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResumeCont extends ContinuationImpl {

    public String name;

    public ConversationDrafts state;

    public Object value;

    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sign bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return ChatUi.unlockConversation(null, null, null, this);
    }

    public SuspendResumeCont(Continuation continuation) {
        super(continuation);
    }
}
