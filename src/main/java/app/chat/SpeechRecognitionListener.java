/*
 * Connects an Android SpeechRecognizer session to a suspended caller. Partial text goes to
 * onPartialText, RMS updates drive voiceLevel, and either the final result or an error resumes
 * voiceResult. Both terminal callbacks zero the level, destroy the recognizer and resume only if
 * the continuation is still active. Results arrive as TextResult, EmptyResult or FailedResult.
 */
package app.chat;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import androidx.compose.runtime.MutableFloatState;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CancellableContinuation;

import java.util.ArrayList;

public final class SpeechRecognitionListener implements RecognitionListener {
    public final Function0 onSpeechStart;
    public final MutableFloatState $voiceLevel;
    public final SpeechRecognizer $speechRecognizer;
    /**
     * Resumed by onResults or onError, and only while isActive reports true.
     */
    public final CancellableContinuation $voiceResult;
    public final Function1 onPartialText;

    public SpeechRecognitionListener(Function0 onSpeechStart, MutableFloatState voiceLevel,
            SpeechRecognizer speechRecognizer, CancellableContinuation voiceResult, Function1 onPartialText) {
        this.onSpeechStart = onSpeechStart;
        this.$voiceLevel = voiceLevel;
        this.$speechRecognizer = speechRecognizer;
        this.$voiceResult = voiceResult;
        this.onPartialText = onPartialText;
    }

    @Override  // android.speech.RecognitionListener
    public final void onBeginningOfSpeech() {
        this.onSpeechStart.invoke();
    }

    @Override  // android.speech.RecognitionListener
    public final void onBufferReceived(byte[] arr_b) {
    }

    @Override  // android.speech.RecognitionListener
    public final void onEndOfSpeech() {
    }

    /**
     * Codes other than 1, 2, 6, 7 and 9 all fall to the last message. Codes 6 and 7 give
     * EmptyResult rather than a FailedResult, the same outcome onResults gives for blank text.
     */
    @Override  // android.speech.RecognitionListener
    public final void onError(int v) {
        // 1, 2: network errors; 6, 7: no speech or no match; 9: missing permission.
        Object result = v != 1 && v != 2
                ? v != 6 && v != 7
                ? v != 9
                ? new FailedResult("\u062a\u0634\u062e\u06cc\u0635 \u06af\u0641\u062a\u0627\u0631 \u06a9\u0627\u0631 \u0646\u06a9\u0631\u062f. \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.")
                : new FailedResult("\u0628\u0631\u0627\u06cc \u06af\u0641\u062a\u06af\u0648\u06cc \u0635\u0648\u062a\u06cc\u060c \u062f\u0633\u062a\u0631\u0633\u06cc \u0645\u06cc\u06a9\u0631\u0648\u0641\u0646 \u0631\u0627 \u062f\u0631 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u062f\u0647\u06cc\u062f.")
                : EmptyResult.instance
                : new FailedResult("\u062a\u0634\u062e\u06cc\u0635 \u06af\u0641\u062a\u0627\u0631 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0646\u06cc\u0627\u0632 \u062f\u0627\u0631\u062f \u0648 \u0648\u0635\u0644 \u0646\u0634\u062f.");
        CancellableContinuation voiceResult = this.$voiceResult;
        // Zeroes the level so the indicator does not keep the last RMS value after the session
        // ends.
        this.$voiceLevel.setFloatValue(0.0F);
        this.$speechRecognizer.destroy();
        // Skips the resume when the continuation is no longer active, for example after
        // cancellation or an earlier terminal callback.
        if (voiceResult.isActive()) {
            voiceResult.resumeWith(result);
        }
    }

    @Override  // android.speech.RecognitionListener
    public final void onEvent(int v, Bundle bundle0) {
    }

    @Override  // android.speech.RecognitionListener
    public final void onPartialResults(Bundle bundle0) {
        // Only the first candidate in results_recognition is used; a missing bundle, list or entry
        // is ignored.
        if (bundle0 != null) {
            ArrayList<String> stringArrayList = bundle0.getStringArrayList("results_recognition");
            if (stringArrayList != null) {
                String s = (String) CollectionsKt.firstOrNull(stringArrayList);
                if (s != null) {
                    this.onPartialText.invoke(s);
                }
            }
        }
    }

    @Override  // android.speech.RecognitionListener
    public final void onReadyForSpeech(Bundle bundle0) {
    }

    @Override  // android.speech.RecognitionListener
    public final void onResults(Bundle bundle0) {
        ArrayList<String> stringArrayList;
        String s;
        // A missing bundle or list is treated as no text and leads to EmptyResult.
        if (bundle0 != null && (stringArrayList = bundle0.getStringArrayList("results_recognition")) != null) {
            s = (String) CollectionsKt.firstOrNull(stringArrayList);
        } else {
            s = null;
        }
        // Because of trimming, whitespace-only text also becomes EmptyResult, and " hi " becomes
        // TextResult("hi").
        String trimmed = StringsKt.trim(s == null ? "" : s).toString();
        Object result = trimmed.length() == 0 ? EmptyResult.instance : new TextResult(trimmed);
        CancellableContinuation voiceResult = this.$voiceResult;
        this.$voiceLevel.setFloatValue(0.0F);
        this.$speechRecognizer.destroy();
        if (voiceResult.isActive()) {
            voiceResult.resumeWith(result);
        }
    }

    @Override  // android.speech.RecognitionListener
    public final void onRmsChanged(float f) {
        // Map the RMS level into 0..1 and scale it down for the voice indicator.
        float level = com.bumptech.glide.c_2.C((f + 2.0F) / 12.0F, 0.0F, 1.0F) * 0.4F;
        // For f = 4, the first argument to C is (4 + 2) / 12 = 0.5; a returned 0.5 times 0.4 gives
        // a level of 0.2, and a returned 1 gives 0.4.
        this.$voiceLevel.setFloatValue(level);
    }
}
