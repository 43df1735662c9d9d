/*
 * Gives DisposableEffect one reusable cleanup object whose behaviour is picked by an integer
 * rather than a lambda. Both targets are held untyped and cast only when dispose runs. A kind
 * paired with targets of the wrong types surfaces as a ClassCastException at that moment, not when
 * the effect is built.
 */
package app.touch

import android.speech.tts.TextToSpeech
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import app.chat.MessageQueue
import app.chat.SpeechPlayer
import app.chat.TextToSpeechController
import app.chat.TextToSpeechSpeaker
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * What an effect undoes when it leaves, by [kind] (the effects of app.chat.EffectCallback and
 * app.auth.UiCallbacks): 1 clears the flag [second] that callbacks check; 3 takes the observer
 * [second] off the lifecycle [first]; 4 and 6 take the device's speech engine (in the ref [second])
 * from the controller or speaker [first] and shut it down; 5 stops the read-aloud queue [first] and
 * frees its player [second]. Kind 2 (a context and a conversation, EffectCallback kind 0) has no
 * caller and none shows what it frees; run, it fails.
 */
class EffectDisposer(private val first: Any?, private val kind: Int, private val second: Any?) : DisposableEffectResult {
    /** UiCallbacks' form (kind 1): the flag alone. */
    constructor(kind: Int, target: Any) : this(null, kind, target)

    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        when (kind) {
            1 -> (second as AtomicBoolean).set(false)
            // With a null lifecycle the safe call skips the whole removal, and second is not even
            // cast; a non-null lifecycle needs a real observer.
            3 -> (first as Lifecycle?)?.removeObserver(second as LifecycleObserver)
            // The controller drops its engine first, then the engine in the ref is shut down; an
            // empty ref skips the shutdown.
            4 -> {
                (first as TextToSpeechController).tts = null
                (second as Ref.ObjectRef<TextToSpeech?>).element?.shutdown()
            }
            // The queue is cancelled before the player is released, so the release comes after the
            // queue has been stopped.
            5 -> {
                (first as MessageQueue).cancelAndCollect()
                (second as SpeechPlayer).mediaPlayer.release()
            }
            // Same steps as kind 4, applied to the speaker instead of the controller.
            6 -> {
                (first as TextToSpeechSpeaker).tts = null
                (second as Ref.ObjectRef<TextToSpeech?>).element?.shutdown()
            }
            else -> throw UnsupportedOperationException("EffectDisposer: kind $kind frees nothing known")
        }
    }
}
