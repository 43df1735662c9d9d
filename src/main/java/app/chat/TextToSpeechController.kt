/*
 * Holds a TextToSpeech engine, a MessageQueue player and Compose state for speaking, the current
 * message and pause. speak splits text into chunks under the engine's input limit and queues them
 * with utterance ids that mark the last chunk.
 */
package app.chat

import app.auth.IdleCallback
import android.speech.tts.TextToSpeech
import androidx.compose.runtime.mutableStateOf

class TextToSpeechController(val enabledCheck: IdleCallback) {
    var tts: TextToSpeech? = null
    var player: MessageQueue? = null
    val speaking = mutableStateOf(false)
    val currentMessageId = mutableStateOf("")
    val paused = mutableStateOf(false)

    /**
     * Ready requires enabledCheck to pass, no pause and a set player.
     */
    fun isReady(): Boolean = enabledCheck.invoke() && !paused.value && player != null

    fun setCurrentMessageId(id: String) {
        currentMessageId.value = id
    }

    fun speak(messageId: String, text: String) {
        // Without an engine nothing is spoken and the current message id stays unchanged.
        val speaker = tts ?: return

        val chunkSize = TextToSpeech.getMaxSpeechInputLength() - 1

        val chunks = text.chunked(chunkSize)

        setCurrentMessageId(messageId)
        // The first chunk flushes the queue and the rest are appended. Three chunks get ids m|0,
        // m|1 and m|last, and a single chunk gets m|last.
        chunks.forEachIndexed { index, chunk ->
            speaker.speak(
                chunk,
                if (index == 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD,
                null,
                if (index == chunks.lastIndex) "$messageId|last" else "$messageId|$index",
            )
        }
    }
}
