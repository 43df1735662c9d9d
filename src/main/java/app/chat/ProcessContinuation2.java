/*
 * Continuation for ChatConversation.loadMessageReasoning, with saved slots L$0 and L$1. Resuming
 * stores the result and re-enters loadMessageReasoning with a null first argument and this object.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation2 extends ContinuationImpl {
    public ChatConversation L$0;
    public String L$1;
    public Object result;
    public int label;
    public final ChatConversation this$0;

    public ProcessContinuation2(ChatConversation conversation, ContinuationImpl continuation) {
        super(continuation);
        this$0 = conversation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the label so the suspend function resumes from this continuation.
        label |= 0x80000000;
        return this$0.loadMessageReasoning(null, this);
    }
}
