package app.assistant2

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

/**
 * Detaches a conversation by moving it with an empty project id; onDone runs only after the call
 * succeeds.
 */
class RemoveConversationFromProject(
    private val service: RpcClient,
    private val conversationId: String,
    private val onDone: () -> Unit,
    private val error: MutableState<String?>,
    private val loading: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        try {
            service.callWithRetry(
                "/lima.chat.v1.WorkspaceService/MoveConversation",
                JSONObject().put("conversationId", conversationId).put("projectId", ""),
            )
            onDone()
        } catch (e: Exception) {
            error.value = e.message
        } finally {
            // Cleared in finally so the spinner stops on both success and failure.
            loading.value = false
        }
    }
}
