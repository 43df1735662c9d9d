/*
 * Queues text on an Android TextToSpeech engine, but only once an engine is set and marked ready,
 * and counts each utterance it sends.
 */
package app.chat

import android.speech.tts.TextToSpeech
import androidx.compose.runtime.mutableStateOf
import java.util.concurrent.atomic.AtomicInteger

class TextToSpeechSpeaker {
    var tts: TextToSpeech? = null
    var utteranceIndex = 0
    val isReady = mutableStateOf(false)
    val utteranceCounter = AtomicInteger(0)

    fun speak(text: String) {
        val engine = tts ?: return
        if (!isReady.value || text.isEmpty()) return
        utteranceCounter.incrementAndGet()
        // Text is cut to one below the engine's input limit, and each utterance gets a distinct id
        // of the form voice-N from utteranceIndex.
        engine.speak(
            text.take(TextToSpeech.getMaxSpeechInputLength() - 1),
            TextToSpeech.QUEUE_ADD,
            null,
            "voice-${utteranceIndex++}"
        )
    }

    /** A sentence handed on to be spoken (ChatCallback kind 3, as ItemSink). */
    fun accept(text: String) = speak(text)
}
