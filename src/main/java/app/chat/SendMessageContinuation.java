/*
 * Continuation for ChatConversation.loadConversation. invokeSuspend records the resume result,
 * flags the label and calls loadConversation with this object, so the function can continue from
 * the state saved in L$0.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendMessageContinuation extends ContinuationImpl {
    public ChatConversation L$0;
    public Object result;
    public int label;
    public final ChatConversation this$0;

    public SendMessageContinuation(ChatConversation conversation, ContinuationImpl continuation) {
        super(continuation);
        this$0 = conversation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the label so the suspend function resumes from this continuation.
        label |= 0x80000000;
        return this$0.loadConversation(this);
    }
}
