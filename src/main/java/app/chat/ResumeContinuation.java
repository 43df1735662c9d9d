/*
 * Holds the resumed result and the label for synthesizeSpeech while it is suspended.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for SpeechSynthesisHelper.synthesizeSpeech.
public final class ResumeContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;

    public ResumeContinuation(Continuation $completion) {
        super($completion);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object p0) {
        // Stores the result and sets the label's top bit, then calls synthesizeSpeech with two
        // null arguments and this object as the continuation.
        this.L$0 = p0;
        this.label |= Integer.MIN_VALUE;
        return SpeechSynthesisHelper.INSTANCE.synthesizeSpeech(null, null, this);
    }
}
