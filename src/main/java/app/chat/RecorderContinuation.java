package app.chat;

import android.content.Context;

/**
 * Holds the locals and resume state of VoiceComposablesKt.recordUntilSilence across suspensions.
 */
public final class RecorderContinuation extends Y3.c_2 {
    public long startTime;
    public Context context;
    public P.e0_2 state;
    public g4.a_2 onStop;
    public g4.a_2 onStart;
    public SpeechDetector detector;
    public VoiceRecorder recorder;
    public int counter;
    public int label;
    public Object result;

    public RecorderContinuation(W3.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object i(Object obj) {
        // Store the result, mark the call as resumed and re-enter the suspend function
        this.result = obj;
        // Setting the top bit tells recordUntilSilence this is a resumption, so it reuses these
        // fields instead of starting over.
        this.label |= 0x80000000;
        return VoiceComposablesKt.recordUntilSilence(null, 0, null, null, null, this);
    }
}
