/*
 * Reports text-to-speech progress back to its owner. For kind 0 it clears the controller's current
 * message id when that message's last utterance finishes or any utterance fails. For other kinds,
 * each done or error counts down the speaker's utterance counter, which is kept from staying below
 * zero. Start and stop events are ignored.
 */
package app.chat

import android.speech.tts.UtteranceProgressListener

class UtteranceListener(
    val kind: Int,
    val target: Any?
) : UtteranceProgressListener() {

    override fun onDone(utteranceId: String?) {
        if (kind == 0) {
            // Only ids ending in "|last" matter, and the message id is the part before the first
            // '|'. So "abc|2|last" finishes message "abc", while a non-matching current id is left
            // alone.
            if (utteranceId != null && utteranceId.endsWith("|last")) {
                val controller = target as TextToSpeechController
                val currentId = controller.currentMessageId.value
                val pureId = utteranceId.substringBefore('|')
                if (currentId == pureId) {
                    controller.currentMessageId.value = ""
                }
            }
            return
        }
        val speaker = target as TextToSpeechSpeaker
        // An extra done or error would push the counter below zero, so it is set back to 0
        // instead.
        if (speaker.utteranceCounter.decrementAndGet() < 0) {
            speaker.utteranceCounter.set(0)
        }
    }

    override fun onError(utteranceId: String?) {
        if (kind == 0) {
            val controller = target as TextToSpeechController
            // Any error clears the current message id, whichever utterance it came from.
            controller.currentMessageId.value = ""
            return
        }
        val speaker = target as TextToSpeechSpeaker
        if (speaker.utteranceCounter.decrementAndGet() < 0) {
            speaker.utteranceCounter.set(0)
        }
    }

    override fun onStart(utteranceId: String?) { }
    override fun onStop(utteranceId: String?, interrupted: Boolean) {}
    
    private fun handleSpeakStart(utteranceId: String) { }
    private fun handleSpeakEnd(utteranceId: String) { }
    private fun handleStopped(utteranceId: String, interrupted: Boolean) { }
    private fun handleResult(utteranceId: String, isFinal: Boolean) { }
}
