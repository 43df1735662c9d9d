/*
 * Finishes text-to-speech setup when the engine reports its init status. For kind 0 it wires the
 * engine into a TextToSpeechController, and for any other kind into a TextToSpeechSpeaker. Setup
 * runs only if the ref already holds the engine, the status is 0 and the locale check is
 * non-negative; otherwise nothing is set and the ready flag stays as it was.
 */
package app.chat

import android.speech.tts.TextToSpeech
import java.util.Locale
import kotlin.jvm.internal.Ref

class TtsInitListener(
    val ttsRef: Ref.ObjectRef<TextToSpeech?>,
    val locale: Locale,
    val target: Any?,
    val kind: Int
) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        if (kind == 0) {
            ttsRef.element?.let { tts ->
                if (status == 0 && tts.isLanguageAvailable(locale) >= 0) {
                    // The progress listener is attached before the engine is published and the
                    // flag raised.
                    tts.setLanguage(locale)
                    val controller = target as TextToSpeechController
                    tts.setOnUtteranceProgressListener(UtteranceListener(0, controller))
                    controller.tts = tts
                    controller.speaking.value = true
                }
            }
        } else {
            ttsRef.element?.let { tts ->
                if (status == 0 && tts.isLanguageAvailable(locale) >= 0) {
                    tts.setLanguage(locale)
                    val speaker = target as TextToSpeechSpeaker
                    tts.setOnUtteranceProgressListener(UtteranceListener(1, speaker))
                    speaker.tts = tts
                    speaker.isReady.value = true
                }
            }
        }
    }
}
