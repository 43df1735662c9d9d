/*
 * Continuation object for SpeechPlayer.playAudio. It holds the state playAudio keeps across a
 * suspension, and when resumed it stores the result and calls playAudio again with itself.
 */
package app.chat;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileCopyContinuation extends ContinuationImpl {
    public SpeechPlayer L$0;
    public File L$1;
    public int label;
    public Object result;
    public final SpeechPlayer this$0;

    public FileCopyContinuation(SpeechPlayer speechPlayer, Continuation continuation) {
        super(continuation);
        this.this$0 = speechPlayer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks the call as a resumption rather than a fresh entry.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.playAudio(null, this);
    }
}
