/*
 * Carries processQueue's suspended state between resumptions: the owning queue, slots for a queue
 * and a text part, the last resumed result and a label.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for MessageQueue.processQueue.
public final class ContinuationWrapper extends ContinuationImpl {
    public MessageQueue primaryOwner;
    public TextPart secondaryHelper;
    public Object L$0;
    public int label;
    public final MessageQueue owner;

    public ContinuationWrapper(MessageQueue owner, ContinuationImpl $completion) {
        super($completion);
        this.owner = owner;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object p0) {
        // Saves the resumed value and sets the label's top bit, then calls processQueue again with
        // this same object as its continuation.
        this.L$0 = p0;
        this.label |= Integer.MIN_VALUE;
        return MessageQueue.processQueue(owner, this);
    }
}
