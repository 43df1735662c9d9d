/*
 * Builds a send-message request from the current chat settings and launches it on the given scope.
 * Each call gets a fresh client request id. The request targets the session's existing
 * conversation, or asks for a new one under the provisional id when the session has no id yet. The
 * session's error is cleared and streaming is set before launch.
 */
package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.ui.helpers.UiHelpers
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class VoiceTurnSender(
    val deepThink: Boolean,
    val reasoningEffort: String,
    val session: ChatSession,
    val projectId: String?,
    val modelState: MutableState<String?>,
    val deepThinkState: MutableState<Boolean>,
    val searchModeState: MutableIntState,
    val skipDocumentsState: MutableState<Boolean?>,
    val onError: (String) -> Unit,
    val messagesState: MutableState<String>,
    val scope: CoroutineScope,
    val sendingState: MutableState<Boolean>
) : Function2<String, JSONObject?, Unit> {

    override fun invoke(text: String, voice: JSONObject?) {
        // Deep thinking is on if either the state or the constructor flag is set. A null model
        // leaves modelId out, because org.json's put with a null value removes the key.
        // searchModeState indexes the list (0 auto, 1 always, 2 off), and any other index throws
        // IndexOutOfBoundsException before anything is sent.
        var request: JSONObject = JSONObject()
            .put("clientRequestId", UiHelpers.generateRequestId())
            .put("content", text)
            .put("modelId", modelState.value)
            .put(
                "deepThink",
                deepThinkState.value || deepThink
            )
            .put("reasoningEffort", reasoningEffort)
            .put(
                "searchMode",
                listOf("SEARCH_MODE_AUTO", "SEARCH_MODE_ALWAYS", "SEARCH_MODE_OFF").get(searchModeState.intValue)
            )
            .put("research", false)
            .put("skipDocuments", !AssistantUtils.isFileSaved(skipDocumentsState))
        if (voice != null) {
            request.put("voice", voice)
        }
        // No conversation id yet: ask the server to start a new conversation.
        if (session.id.length == 0) {
            request.put("newConversationId", session.provisionalId)
            // A project id is attached only for a new conversation and only when it is non-empty.
            if (projectId != null && projectId.length != 0) {
                request.put("projectId", projectId)
            }
        } else {
            request.put("conversationId", session.id)
        }
        // Both are set synchronously before launch, so they are already in place when the launched
        // work begins.
        session.setError(null)
        session.isStreaming = true
        val errorState: MutableState<String> = messagesState
        val callback: (String) -> Unit = onError
        AssistantUtils.launchRecording(scope, session, sendingState, ModelLoadCoroutine(session, request, callback, errorState, null))
    }
}
