/*
 * Sends a chat message, or resubmits an edited draft, when invoked. In edit mode it hands a
 * GenerationCreator to AssistantUtils.launchRecording. Otherwise it builds a JSON request from the
 * composer states, stores it in requestJsonState and marks the conversation as streaming. It then
 * launches a ModelListLoader2 with that request through the same helper.
 */
package app.chat

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import app.config.ChatConfig
import app.ui.helpers.UiHelpers
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

internal class SendMessageAction(
    private val editMode: Boolean,
    private val existingDraft: JSONObject?,
    private val conversation: ConversationState,
    private val isSending: MutableState<Boolean>,
    private val inputText: MutableState<String>,
    private val draftId: String,
    private val attachments: ChatConfig,
    private val scope: RpcClient,
    private val isLoading: MutableState<Boolean>,
    private val isStreaming: MutableState<Boolean>,
    private val editState: MutableState<String>,
    private val selectedModel: IntState,
    private val apiClient: CoroutineScope,
    private val searchState: MutableState<*>,
    private val language: String,
    private val deepThink: Boolean,
    private val reasoningEffort: String,
    private val projectId: String?,
    private val assistantId: String?,
    private val isError: MutableState<Boolean>,
    private val modelId: MutableState<String>,
    private val isResearch: MutableState<Boolean>,
    private val isStudyMode: MutableState<Boolean>,
    private val searchModeState: IntState,
    private val isResearchMode: MutableState<Boolean>,
    private val skipDocumentsState: MutableState<Boolean>,
    private val documentsState: MutableState<List<JSONObject>>,
    private val requestJsonState: MutableState<String>,
    private val sendingFlagState: MutableState<Boolean>,
    private val streamingState: MutableState<*>,
    private val errorState: IntState,
    private val dispatcherFn: (Any?) -> Unit,
    private val responseState: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        // Edit mode always returns here; it needs a draft, an existing conversation id and no send
        // in flight, and otherwise does nothing.
        if (editMode) {
            val draft = existingDraft
            if (draft != null && conversation.conversationId.isNotEmpty() && !isSending.value) {
                AssistantUtils.launchRecording(
                    apiClient,
                    conversation,
                    searchState,
                    GenerationCreator(
                        draftId,
                        draft,
                        inputText.value.trim(),
                        attachments,
                        conversation,
                        scope,
                        isLoading,
                        isStreaming,
                        isSending,
                        editState,
                        inputText,
                        selectedModel,
                        null,
                    ),
                )
            }
            return
        }

        // Ignored while a reply streams or an error is flagged; streaming is set to true below, so
        // a repeat invoke during sending stops here.
        if (conversation.streaming || isError.value) return

        val requestId = UiHelpers.generateRequestId()
        // deepThink is true if either the research state or the deepThink flag is set.
        // searchModeState 1 gives SEARCH_MODE_ALWAYS, and a value outside 0..2 throws from the
        // list index. Attachments are split by their type field into documentIds and imageIds;
        // other types are dropped, and an entry without an id throws from getString.
        val requestBody = JSONObject()
            .put("clientRequestId", requestId)
            .put(
                "content",
                if (language == "AUTO" && LanguageHelpers.isPersian(inputText.value)) {
                    // With language AUTO and input detected as Persian, the text is converted by
                    // LanguageHelpers.toEnglish; in every other case the text is sent trimmed as
                    // typed.
                    LanguageHelpers.toEnglish(inputText.value).trim()
                } else {
                    inputText.value.trim()
                },
            )
            .put("modelId", modelId.value)
            .put("deepThink", isResearch.value || deepThink)
            .put("reasoningEffort", reasoningEffort)
            .put("studyMode", isStudyMode.value)
            .put(
                "searchMode",
                listOf("SEARCH_MODE_AUTO", "SEARCH_MODE_ALWAYS", "SEARCH_MODE_OFF")[searchModeState.intValue],
            )
            .put("research", isResearchMode.value)
            .put("skipDocuments", !AssistantUtils.isFileSaved(skipDocumentsState))
            .put(
                "documentIds",
                JSONArray(documentsState.value.filter { it.optString("type") == "document" }.map { it.getString("id") }),
            )
            .put(
                "imageIds",
                JSONArray(documentsState.value.filter { it.optString("type") == "image" }.map { it.getString("id") }),
            )
        // A first message carries the provisional id as newConversationId plus optional project
        // and assistant ids; later messages carry only conversationId.
        if (conversation.conversationId.isEmpty()) {
            requestBody.put("newConversationId", conversation.provisionalId)
            if (!projectId.isNullOrEmpty()) requestBody.put("projectId", projectId)
            if (!assistantId.isNullOrEmpty()) requestBody.put("assistantId", assistantId)
        } else {
            requestBody.put("conversationId", conversation.conversationId)
        }
        // The serialized request is kept in state and sendingFlagState is cleared before
        // launching; both states are also passed to ModelListLoader2.
        requestJsonState.value = requestBody.toString()
        sendingFlagState.value = false
        // Set before launching so a repeat invoke is rejected by the streaming check above.
        conversation.streaming = true
        AssistantUtils.launchRecording(
            apiClient,
            conversation,
            searchState,
            ModelListLoader2(
                requestBody,
                conversation,
                requestJsonState,
                sendingFlagState,
                streamingState,
                errorState,
                dispatcherFn,
                responseState,
                inputText,
                documentsState,
                null,
                1,
            ),
        )
    }
}
