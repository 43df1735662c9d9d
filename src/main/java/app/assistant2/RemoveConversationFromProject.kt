/*
 * Detaches a conversation from its project by sending the same MoveConversation RPC as the move
 * task, with an empty projectId, then runs onDone. Error and loading are handled the same way as
 * in the move task.
 */
package app.assistant2

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

class RemoveConversationFromProject(
    private val service: RpcClient,
    private val conversationId: String,
    private val onDone: () -> Unit,
    private val error: MutableState<String?>,
    private val loading: MutableState<Boolean>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form SyncLauncher kind 1 launches (a block for launch); [completion] is its compiled form's unused one. */
    constructor(service: RpcClient, conversationId: String, onDone: () -> Unit, error: MutableState<String?>, loading: MutableState<Boolean>, completion: kotlin.coroutines.Continuation<*>?) :
        this(service, conversationId, onDone, error, loading)

    /**
     * Ignores the scope so the object can be passed straight to launch; the work is the plain
     * invoke below.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            // onDone is reached only when this retried call returns normally.
            service.callWithRetry(
                "/lima.chat.v1.WorkspaceService/MoveConversation",
                JSONObject().put("conversationId", conversationId).put("projectId", ""),
            )
            onDone()
        } catch (e: Exception) {
            error.value = e.message
        } finally {
            loading.value = false
        }
    }
}
