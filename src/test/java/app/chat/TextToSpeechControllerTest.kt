/*
 * Checks TextToSpeechController with Robolectric's shadow engine. The engine is built with a
 * TtsInitListener that reaches it through a Ref, and its init is finished by hand if needed. Two
 * speak calls then show how text is queued and split into chunks, and how the current message id
 * clears once the engine reports the last chunk done.
 */
package app.chat

import android.os.Looper
import android.speech.tts.TextToSpeech
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class TextToSpeechControllerTest {
    @Test
    fun speakSplitsIntoChunksAndTheLastChunkClearsTheCurrentId() {
        val locale = Locale("fa")
        ShadowTextToSpeech.addLanguageAvailability(locale)
        val controller = TextToSpeechController { true }
        // Set up as the chat screen's effect does: the listener reaches the engine through the ref.
        val ref = Ref.ObjectRef<TextToSpeech?>()
        ref.element = TextToSpeech(RuntimeEnvironment.getApplication(), TtsInitListener(ref, locale, controller, 0))
        val shadow = shadowOf(ref.element)
        // The shadow may not have called onInit yet. Firing SUCCESS by hand makes the listener
        // give the engine to the controller, which the next assertion checks.
        if (controller.tts == null) shadow.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertSame(ref.element, controller.tts)
        assertTrue(controller.speaking.value)

        controller.speak("m0", "hello")
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadow.queueMode)
        // If the platform limit is 4000, chunk is 3999, so the 8008-character text must come out
        // as pieces of 3999, 3999 and 10, queued after the earlier hello.
        val chunk = TextToSpeech.getMaxSpeechInputLength() - 1
        val text = "a".repeat(chunk) + "b".repeat(chunk) + "c".repeat(10)
        controller.speak("m1", text)
        assertEquals(listOf("hello", "a".repeat(chunk), "b".repeat(chunk), "c".repeat(10)), shadow.spokenTextList)
        assertEquals(TextToSpeech.QUEUE_ADD, shadow.queueMode)
        assertEquals("m1", controller.currentMessageId.value)

        // The engine reports each utterance done: m0|last no longer matches the current id, m1|last clears it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", controller.currentMessageId.value)
    }
}
