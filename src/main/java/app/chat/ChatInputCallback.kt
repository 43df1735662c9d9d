/*
 * Packs three chat-screen callbacks into one function object: a model pick, a finished voice
 * recording and a picked document. The private constructor stores a kind number and seven untyped
 * slots. Each public constructor fixes the kind and places its arguments into those slots, and
 * invoke switches on the kind and casts the slots back to what that constructor put there. A model
 * pick checks the attachments against the model's input modalities before it changes the
 * selection, free mode and reasoning effort. The other two kinds hand off to the voice upload and
 * the document upload, and ChatScreenSupport casts the voice states to concrete types for
 * AssistantUtils.
 */
package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.content.PickableModel
import app.assistant.uploadDocument
import app.media2.RpcClient
import app.util.toStringList
import org.json.JSONObject

/**
 * The slots are typed Any? or star-projected, so each cast in invoke is right only for the kind
 * the matching public constructor set; a slot order changed in one place must be changed in the
 * other.
 */
@Suppress("UNCHECKED_CAST")
class ChatInputCallback private constructor(
    private val kind: Int,
    private val target: Any?,
    private val flag: MutableState<Boolean>,
    private val first: MutableState<*>,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val last: MutableState<*>,
) : (Any?) -> Any? {
    /**
     * Kind 0: chat goes to target, the picker flag to flag, the model list to first, attachments
     * to second, the selected model to third, free mode to fourth and effort to last.
     */
    constructor(
        chat: ChatSession,
        pickerVisible: MutableState<Boolean>,
        models: MutableState<List<JSONObject>>,
        attachments: MutableState<List<JSONObject>>,
        selectedModel: MutableState<String>,
        freeMode: MutableState<Boolean>,
        effort: MutableState<String>,
    ) : this(0, chat, pickerVisible, models, attachments, selectedModel, freeMode, effort)

    /**
     * Kind 1: onResult goes to target and the recording flag to flag, while the four states and
     * the counter keep their order in first through fourth and last.
     */
    constructor(
        recording: MutableState<Boolean>,
        onResult: (String) -> Unit,
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>,
        counter: MutableIntState,
    ) : this(1, onResult, recording, first, second, third, fourth, counter)

    /**
     * Kind 2: scope goes to target, uploading to flag, attachmentRefs to first, then service,
     * context and userId to second through fourth, and fileRef to last.
     */
    constructor(
        scope: CoroutineScope,
        uploading: MutableState<Boolean>,
        service: RpcClient,
        context: Context,
        userId: String,
        fileRef: MutableIntState,
        attachmentRefs: MutableState<*>,
    ) : this(2, scope, uploading, attachmentRefs, service, context, userId, fileRef)

    override operator fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Every exit of this branch sets flag to false, whether the pick is refused or
                // accepted.
                val model = arg as PickableModel
                val chat = target as ChatSession
                val chatGenerating = flag
                if (model.locked) {
                    chat.showMessage("این مدل در پلن فعلی شما نیست؛ برای استفاده، طرح را ارتقا دهید.")
                    chatGenerating.value = false
                    return Unit
                }
                // A model id absent from the list gives null info and so an empty modality list,
                // which refuses the pick while any image or document is attached.
                val modelInfo = (first.value as List<JSONObject>).firstOrNull { it.optString("id") == model.id }
                val inputModalities = toStringList(modelInfo?.optJSONArray("inputModalities"))
                val attachmentRefs = (second as MutableState<*>).value as List<JSONObject>

                // Validate image support
                if (attachmentRefs.isNotEmpty() && attachmentRefs.any { it.optString("type") == "image" } && !inputModalities.contains("image")) {
                    chat.showMessage("پیوست تصویری دارید؛ مدل باید تصویر بفهمد.")
                    chatGenerating.value = false
                    return Unit
                }

                // Validate file support
                if (attachmentRefs.isNotEmpty() && attachmentRefs.any { it.optString("type") == "document" } && !inputModalities.contains("file")) {
                    chat.showMessage("سند پیوست دارید؛ این مدل فایل نمی\u200cپذیرد.")
                    chatGenerating.value = false
                    return Unit
                }

                // Update model selection; a refused pick's message no longer holds.
                (third as MutableState<String>).value = model.id
                chat.error = null

                // Picking a model that is not free turns free mode off, while a free model leaves
                // free mode as it was.
                if (!model.free) {
                    (fourth as MutableState<Boolean>).value = false
                }

                // Reset reasoning effort if not supported by new model
                val effort = last as MutableState<String>
                val currentEffort = effort.value
                val modelInfoNew = (first.value as List<JSONObject>).firstOrNull { it.optString("id") == model.id }
                // The current effort survives only if the new model lists it: effort "high" with
                // reasoningEfforts ["low","medium"] becomes the empty string.
                if (!toStringList(modelInfoNew?.optJSONArray("reasoningEfforts")).contains(currentEffort)) {
                    effort.value = ""
                }

                chatGenerating.value = false
                return Unit
            }
            1 -> {
                val file = arg as String
                // The recording flag's current value is passed as the saved argument, and the
                // callback argument is passed as the result path.
                val audioRecording = flag.value
                ChatScreenSupport.uploadVoiceMessage(
                    target as (String) -> Unit,
                    first,
                    second as MutableState<*>,
                    third as MutableState<*>,
                    fourth as MutableState<*>,
                    last as MutableIntState,
                    file,
                    audioRecording,
                )
                return Unit
            }
            else -> {
                // A null Uri returns without touching any state.
                val picked = arg as Uri?
                if (picked != null) {
                    val generating = flag
                    // The flag is raised before the launch, so it is already true when this call
                    // returns.
                    generating.value = true
                    val fileRef = last as MutableIntState
                    val attachmentRefs = first
                    val service = second as RpcClient
                    val context = third as Context
                    val userId = fourth as String
                    (target as CoroutineScope).launch {
                        uploadDocument(service, context, picked, userId, fileRef, attachmentRefs as MutableState<String?>, generating)
                    }
                }
                return Unit
            }
        }
    }
}

/** onRecordingFinished under the holder and name kind 1 calls it by, with the states as kind 1 holds them. */
@Suppress("UNCHECKED_CAST")
internal object ChatScreenSupport {
    /**
     * The casts are unchecked, so a state that holds another type fails only when its value is
     * read as the cast type.
     */
    fun uploadVoiceMessage(
        onResult: (String) -> Unit,
        text: MutableState<*>,
        transcript: MutableState<*>,
        items: MutableState<*>,
        voiceFile: MutableState<*>,
        duration: MutableIntState,
        result: String,
        saved: Boolean,
    ) = AssistantUtils.onRecordingFinished(
        onResult, text as MutableState<String>, transcript as MutableState<String>, items as MutableState<List<Any?>>,
        voiceFile as MutableState<java.io.File?>, duration, result, saved,
    )
}
