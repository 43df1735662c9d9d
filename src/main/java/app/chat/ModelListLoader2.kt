/*
 * Runs either a model-and-jobs loader or a chat send from one suspend lambda, chosen by the kind
 * passed in. Each constructor packs its arguments into a slots array in a fixed order, and
 * loadModels and send read them back by index with unchecked casts. A change to a constructor's
 * slot order must therefore be matched in its reader. loadModels writes the model list and the
 * enabled capabilities before it may change the selected id, then loads the jobs. send appends a
 * provisional question, calls uploadVoiceMessage and reloads the conversation.
 */
package app.chat

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.media.MediaKind
import app.media.loadGenerations
import app.media.normalizeCapability
import app.media.optObjectList
import app.media2.RpcClient
import org.json.JSONObject
import java.io.File
import kotlin.coroutines.Continuation

/**
 * One class in two forms, told apart by [kind]:
 * - 0, the studio's loader as TicketSendCoroutine and TicketLoadAction start it: loads the models of the
 *   media kind (LlmService/ListModels, filtered by capability), keeps the selected model when it is still
 *   listed and otherwise selects the first unlocked one, then the first page of jobs; `done` turns true
 *   once the jobs are in, which starts polling. A capability counts as enabled when the service lists any
 *   model for it.
 * - 1 and 2, the chat's send steps as SendMessageAction (1, a new question) and EditMessageHandler (2, an
 *   edited one) launch them: the question shows at once, the body goes through the first commit's send
 *   (AssistantUtils.uploadVoiceMessage, the sendMessage ResumeGenerationCoroutine calls: a kept recording
 *   joins a new question and is let go once the reply is in, the request text stays while a draft remains),
 *   then the conversation is read again.
 */
@Suppress("UNCHECKED_CAST")
class ModelListLoader2 private constructor(private val kind: Int, private val slots: Array<Any?>) : suspend () -> Unit {

    /**
     * Kind 0 stores slots 0 to 8 in this order: api, media kind, capabilities, models, selected
     * id, project id, jobs, page token and done. The completion argument is not stored.
     */
    constructor(
        api: RpcClient,
        mediaKind: MediaKind,
        enabledCapabilities: MutableState<Set<String>?>,
        models: MutableState<List<JSONObject>>,
        selectedModelId: MutableState<String>,
        projectId: String,
        jobs: MutableState<List<JSONObject>>,
        nextPageToken: MutableState<String>,
        done: MutableState<Boolean>,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : this(0, arrayOf(api, mediaKind, enabledCapabilities, models, selectedModelId, projectId, jobs, nextPageToken, done))

    /**
     * Slots 0 to 9 hold the body, conversation, request text, sending, streaming flag, counter,
     * callback, result, input and items. Any kind other than 0 takes the send path.
     */
    internal constructor(
        body: JSONObject,
        conversation: ChatConversation,
        requestText: MutableState<String>,
        sending: MutableState<Boolean>,
        streamingFlag: MutableState<*>,
        counter: IntState,
        onResult: Function1<Any?, Any?>,
        resultState: MutableState<*>,
        inputState: MutableState<*>,
        itemsState: MutableState<*>,
        @Suppress("UNUSED_PARAMETER") continuation: Any?,
        kind: Int,
    ) : this(kind, arrayOf(body, conversation, requestText, sending, streamingFlag, counter, onResult, resultState, inputState, itemsState))

    /**
     * Dispatches on kind: 0 loads, and every other value sends.
     */
    override suspend fun invoke() = if (kind == 0) loadModels() else send()

    private suspend fun loadModels() {
        val api = slots[0] as RpcClient
        val mediaKind = slots[1] as MediaKind
        val models = slots[3] as MutableState<List<JSONObject>>
        val selectedModelId = slots[4] as MutableState<String>
        // All models are fetched with an empty request, and optObjectList reads the response's
        // models array.
        val all = optObjectList("models", api.call("/lima.llm.v1.LlmService/ListModels", JSONObject()))
        // Only models whose normalized capability equals the media kind's capability are kept,
        // while the capability set below is built from every model.
        val mine = all.filter { normalizeCapability(it.optString("capability")) == mediaKind.capability() }
        models.value = mine
        (slots[2] as MutableState<Set<String>?>).value = all.map { normalizeCapability(it.optString("capability")) }.toSet()
        // When the current selection is not among this kind's models, the first unlocked model is
        // chosen, else the first model, else an empty id. For example, [A locked, B] with
        // selection X becomes B, and [A locked] alone becomes A.
        if (mine.none { it.optString("id") == selectedModelId.value }) {
            selectedModelId.value = (mine.firstOrNull { !it.optBoolean("locked") } ?: mine.firstOrNull())?.optString("id").orEmpty()
        }
        // Jobs load only after the models, using the project id from slot 5 and an empty page
        // token, and loadGenerations receives the done state.
        loadGenerations(api, mediaKind, slots[5] as String, slots[6] as MutableState<List<JSONObject>>, slots[7] as MutableState<String>, slots[8] as MutableState<Boolean>, "")
    }

    private suspend fun send() {
        val body = slots[0] as JSONObject
        val conversation = slots[1] as ChatConversation
        // The local question uses clientRequestId as its id until the reload replaces it with the
        // one the service assigns.
        val question = JSONObject().put("id", body.optString("clientRequestId")).put("role", "ROLE_USER")
            .put("content", body.optString("content"))
        // A new list is assigned rather than the existing one changed, and the same object is the
        // one removed again on failure.
        conversation.messages = conversation.messages + question
        // The composer empties as the question goes, as the send's callback would at the stream's start (ChatConversation's reader does not call it).
        if (kind == 1) {
            (slots[8] as MutableState<String>).value = ""
            (slots[9] as MutableState<List<JSONObject>>).value = emptyList()
        }
        try {
            // The resend flag is false for both kinds, and the last flag is true only for an edit.
            // The call sits inside the try, so a failure can undo the provisional question.
            AssistantUtils.uploadVoiceMessage(
                conversation, slots[2] as MutableState<String>, slots[3] as MutableState<Boolean>, slots[4] as MutableState<File?>,
                slots[5] as MutableIntState, slots[6] as (String) -> Unit, slots[7] as MutableState<*>, slots[8] as MutableState<*>,
                slots[9] as MutableState<*>, body, false, kind == 2,
            )
            // The list is read again so the question stands under the id the service gave it (an edit names it).
            conversation.loadConversation()
        } catch (e: Exception) {
            // A refused question does not stay in the list.
            if (conversation.generationId.isEmpty()) conversation.messages = conversation.messages - question
            // The failure is rethrown after the rollback, so the caller still sees it. The
            // question is removed only when no generationId was set, and minus removes exactly
            // this object because JSONObject compares by identity.
            throw e
        }
    }
}
