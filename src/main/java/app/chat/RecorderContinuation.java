/*
 * Continuation object for VoiceComposablesKt.recordUntilSilence, with fields for the recorder,
 * detector, callbacks, float state and timing values. Its i method resumes the function by passing
 * itself back in.
 */
package app.chat;

import android.content.Context;

import androidx.compose.runtime.MutableFloatState;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class RecorderContinuation extends Y3.c_2 {
    public long startTime;
    public Context context;
    public MutableFloatState state;
    public Function0 onStop;
    public Function0 onStart;
    public SpeechDetector detector;
    public VoiceRecorder recorder;
    public int counter;
    public int label;
    public Object result;

    public RecorderContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object i(Object obj) {
        // Store the result, mark the call as resumed and re-enter the suspend function
        this.result = obj;
        // Setting the top bit keeps the lower bits, so a label of 2 becomes 0x80000002.
        this.label |= 0x80000000;
        return VoiceComposablesKt.recordUntilSilence(null, 0, null, null, null, this);
    }
}
