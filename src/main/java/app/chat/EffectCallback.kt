/*
 * Implements many small Compose callbacks as one Function1 that switches on kind. first and second
 * hold the captured values, and obj is the argument the caller passes in. Kinds 0, 1, 3, 4 and 5
 * set up effects and return an EffectDisposer. That disposer gets a different number and payload
 * in each case, so each setup has its own teardown. Kinds 6 and 11 write transforms into a
 * graphics layer, and kinds 2, 7, 8 and 9 forward an event value to state or callbacks. Kind 10
 * removes a posted Runnable, kind 12 builds a card description, and every other kind unlocks a
 * Mutex.
 */
package app.chat

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.speech.tts.TextToSpeech
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner as v_2
import app.content.StudyCard
import app.coroutines.CoroutineHelpers
import androidx.lifecycle.Lifecycle as OrientationHelper
import app.media.GalleryWork
import app.media.MediaKind
import kotlinx.coroutines.CoroutineScope as Navigator
import app.support.Attachment
import app.support.AttachmentUploader
import app.support.ListProcessor
import app.touch.EffectDisposer
import app.chat.LifecycleStateObserver as ChangeNumberAction
import G0.j_2
import G0.u_2
import java.lang.Runnable as s_2
import androidx.compose.ui.geometry.Offset as c_2
import androidx.compose.ui.graphics.GraphicsLayerScope as M_2
import java.util.Locale
import kotlin.jvm.internal.Ref
import android.os.Handler as d_2
import P.h
import androidx.compose.runtime.MutableFloatState

/**
 * first and second change meaning with kind, in the same way as the slots in ActionRunner. A
 * caller must pair each kind with the matching types, or the casts throw ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
class EffectCallback(private val first: Any?, private val kind: Int, private val second: Any?) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        // Only kind 1 assigns this. It stays null when the Activity cannot be found or is not a
        // LifecycleOwner.
        var helper: OrientationHelper? = null
        when (kind) {
            0 -> {
                val chatSession = second as ChatSession
                val context = first as Context
                return EffectDisposer(context, 2, chatSession)
            }
            1 -> {
                val activity: Activity? = AssistantUtils.findActivity(first as Context)
                val owner = if (activity is v_2) activity else null
                if (owner != null) {
                    helper = owner.lifecycle
                }
                val mutableState = second as MutableState<Boolean>
                // The observer is always created but is registered only when a lifecycle exists.
                // Even so, EffectDisposer receives it together with a lifecycle that may be null.
                val changeNumberAction = ChangeNumberAction(0, mutableState)
                if (helper != null) {
                    helper.addObserver(changeNumberAction)
                }
                return EffectDisposer(helper, 3, changeNumberAction)
            }
            2 -> {
                val text = obj as String
                (second as MutableState<String>).value = text
                (first as Function1<String, Any?>).invoke(text)
                return Unit
            }
            3 -> {
                val locale = Locale("fa")
                // The listener is created before the engine, because the TextToSpeech constructor
                // needs the listener. The ObjectRef lets the listener reach the engine once it is
                // assigned on the next line.
                val objectRef = Ref.ObjectRef<TextToSpeech?>()
                val applicationContext = (first as Context).applicationContext
                val textToSpeechController = second as TextToSpeechController
                val ttsInitListener = TtsInitListener(objectRef, locale, textToSpeechController, 0)
                objectRef.element = TextToSpeech(applicationContext, ttsInitListener)
                // The disposer gets the same ref, so teardown can reach whichever engine was
                // assigned.
                return EffectDisposer(textToSpeechController, 4, objectRef)
            }
            4 -> {
                val messageQueue = first as MessageQueue
                val speechPlayer = second as SpeechPlayer
                return EffectDisposer(messageQueue, 5, speechPlayer)
            }
            5 -> {
                val locale2 = Locale("fa")
                val objectRef2 = Ref.ObjectRef<TextToSpeech?>()
                val applicationContext2 = (first as Context).applicationContext
                val textToSpeechSpeaker = second as TextToSpeechSpeaker
                // Kinds 3 and 5 are set up the same way. They differ only in the speaker type, the
                // listener's last argument (0 versus 1) and the disposer number (4 versus 6).
                val ttsInitListener2 = TtsInitListener(objectRef2, locale2, textToSpeechSpeaker, 1)
                objectRef2.element = TextToSpeech(applicationContext2, ttsInitListener2)
                return EffectDisposer(textToSpeechSpeaker, 6, objectRef2)
            }
            6 -> {
                val layerScope = obj as M_2
                val scale = first as MutableFloatState
                val offsetState = second as MutableState<*>
                layerScope.scaleX = scale.h()
                // Both axes take the same value, so the scaling is uniform.
                layerScope.scaleY = scale.h()
                // The offset is read twice and split into its two components.
                layerScope.translationX = (offsetState.value as c_2).x
                layerScope.translationY = (offsetState.value as c_2).y
                return Unit
            }
            7 -> {
                val galleryWork = obj as GalleryWork
                (second as MutableState<Any?>).value = null
                // isVideo chooses between the two media kinds. The prompt falls back to an empty
                // string when the JSON has no "prompt".
                val mediaKind = if (galleryWork.isVideo) MediaKind.VIDEO else MediaKind.IMAGE
                val prompt = galleryWork.json.optString("prompt")
                (first as Function2<MediaKind, String, Any?>).invoke(mediaKind, prompt)
                return Unit
            }
            8 -> {
                val uris = obj as List<Uri>
                // An empty picker result, for example when the user cancels, starts no coroutine.
                if (!uris.isEmpty()) {
                    val listProcessor = ListProcessor(second as AttachmentUploader, uris, null)
                    CoroutineHelpers.launch(first as Navigator, null, null, listProcessor, 3)
                }
                return Unit
            }
            9 -> {
                val attachment = obj as Attachment
                (second as MutableState<Attachment?>).value = attachment
                (first as androidx.activity.result.ActivityResultLauncher<String>).launch(attachment.filename)
                return Unit
            }
            10 -> {
                (first as d_2).removeCallbacks(second as s_2)
                return Unit
            }
            11 -> {
                val layerScope = obj as M_2
                val offset = first as MutableFloatState
                layerScope.translationX = offset.h()
                // Horizontal drag also tilts the card: a translation of 90 gives a rotationZ of 3
                // degrees.
                layerScope.rotationZ = offset.h() / 30.0f
                layerScope.rotationY = ((second as State<*>).value as Number).toFloat()
                // Scaled by 12 relative to the density.
                layerScope.cameraDistance = layerScope.density * 12
                return Unit
            }
            12 -> {
                val receiver = obj as j_2
                val showingBack = (second as MutableState<Boolean>).value
                val studyCard = first as StudyCard
                // When showingBack is true, the text is built from the card's back. Otherwise it
                // uses the front plus an extra hint sentence.
                val description =
                    if (showingBack) {
                        "پشت کارت: " + studyCard.back
                    } else {
                        "روی کارت: " + studyCard.front + ". برای دیدن پاسخ بزنید."
                    }
                u_2.d(receiver, description)
                return Unit
            }
            else -> {
                val token = second
                (first as kotlinx.coroutines.sync.Mutex).unlock(token)
                return Unit
            }
        }
    }
}
