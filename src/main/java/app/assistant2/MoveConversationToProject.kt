/*
 * Moves a conversation into the chosen project with one retried RPC, then runs onDone. It can be
 * called directly or passed as a coroutine launch block through its function type. Errors land in
 * error, and loading is cleared whatever the outcome.
 */
package app.assistant2

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class MoveConversationToProject(
    private val service: RpcClient,
    private val conversationId: String,
    private val project: JSONObject,
    private val onDone: () -> Unit,
    private val error: MutableState<String?>,
    private val loading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The form ActionRunner kind 4 builds (the project picker's pick): its states, the unused completion of
     * its compiled form, then the call's arguments.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        error: MutableState<*>, loading: MutableState<Boolean>, completion: Continuation<*>?, onDone: () -> Unit,
        conversationId: String, project: JSONObject, service: RpcClient,
    ) : this(service, conversationId, project, onDone, error as MutableState<String?>, loading)

    /** As a launch's block. */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            // The project's id is read with optString, so a project object without an id still
            // sends a call; onDone runs only if this call returns without throwing.
            service.callWithRetry(
                "/lima.chat.v1.WorkspaceService/MoveConversation",
                JSONObject().put("conversationId", conversationId).put("projectId", project.optString("id")),
            )
            onDone()
        } catch (e: Exception) {
            error.value = e.message
        } finally {
            // Cleared in finally, so both success and failure end the loading state.
            loading.value = false
        }
    }
}
