package app.chat

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.config.ChatConfig
import app.lima.theme.DateFormatter
import app.media2.RpcClient
import org.json.JSONObject

/**
 * The chat's send steps as SendMessageAction (kind 1, a new question) and EditMessageHandler (kind 2,
 * an edited one) launch them: the question shows at once, [body] streams through
 * ChatConversation.sendMessage, then the conversation is read again; the request text is kept only
 * while a draft remains.
 */
internal class ModelListLoader2(
    private val body: JSONObject,
    private val conversation: ChatConversation,
    private val requestText: MutableState<String>,
    private val sending: MutableState<Boolean>,
    private val streamingFlag: MutableState<Boolean>,
    private val counter: IntState,
    private val onResult: Function1<Any?, Any?>,
    private val resultState: MutableState<*>,
    private val inputState: MutableState<*>,
    private val itemsState: MutableState<*>,
    private val continuation: Any?,
    private val kind: Int,
) : suspend () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke() {
        val question = JSONObject().put("id", body.optString("clientRequestId")).put("role", "ROLE_USER")
            .put("content", body.optString("content"))
        conversation.messages = conversation.messages + question
        if (kind == 1) {
            (inputState as MutableState<String>).value = ""
            (itemsState as MutableState<List<JSONObject>>).value = emptyList()
        }
        try {
            conversation.sendMessage(body, { it }, false)
            // The list is read again so the question stands under the id the service gave it (an edit names it).
            conversation.loadConversation()
        } catch (e: Exception) {
            // A refused question does not stay in the list.
            if (conversation.generationId.isEmpty()) conversation.messages = conversation.messages - question
            throw e
        } finally {
            sending.value = false
            if (!conversation.hasDraft) requestText.value = ""
        }
    }
}

/** StreamingLambda's regenerate step: the replaced reply leaves the list and RegenerateLast streams its successor. */
internal class RegenerateTask(
    private val body: JSONObject,
    private val conversation: ChatConversation,
    private val requestJson: MutableState<Any?>,
    private val isSending: MutableState<Any?>,
    private val streamText: MutableState<Any?>,
    private val messages: SnapshotStateList<Any?>,
    private val onError: Function1<Any?, Any?>,
    private val streamingToolInput: MutableState<Any?>,
    private val messageText: MutableState<Any?>,
    private val errorText: MutableState<Any?>,
    private val continuation: Any?,
    private val kind: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val replaced = body.optString("replacesMessageId")
        conversation.messages = conversation.messages.filterNot { it.optString("id") == replaced }
        try {
            conversation.sendMessage(body, { it }, true)
        } finally {
            isSending.value = false
            if (!conversation.hasDraft) requestJson.value = ""
        }
    }
}

/** SendMessageAction's edit-mode step: [draft] sent again with [text] in place of its content. */
internal class GenerationCreator(
    private val draftId: String,
    private val draft: JSONObject,
    private val text: String,
    private val attachments: ChatConfig,
    private val conversation: ChatConversation,
    private val api: RpcClient,
    private val isLoading: MutableState<Boolean>,
    private val isStreaming: MutableState<Boolean>,
    private val isSending: MutableState<Boolean>,
    private val editState: MutableState<String>,
    private val inputText: MutableState<String>,
    private val selectedModel: IntState,
    private val continuation: Any?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val body = JSONObject(draft.toString()).put("content", text).put("editsMessageId", draftId)
            .put("conversationId", conversation.conversationId)
        ModelListLoader2(body, conversation, editState, isSending, isStreaming, selectedModel, { it }, isLoading, inputText, isLoading, null, 2)()
    }
}

/** The AUTO language setting's check and conversion of a question typed in Persian (digits to English ones). */
internal object LanguageHelpers {
    fun isPersian(text: String): Boolean = text.any { it in '\u0600'..'\u06FF' }

    fun toEnglish(text: String): String = DateFormatter.toEnglishDigits(text)
}
