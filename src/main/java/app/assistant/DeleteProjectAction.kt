package app.assistant

import androidx.compose.runtime.MutableState

import app.media2.RpcClient

import org.json.JSONObject

suspend fun DeleteProjectAction(
    client: RpcClient,
    projectId: String,
    onDone: () -> Unit,
    error: MutableState<String>
) {
    try {
        val req = JSONObject().put("projectId", projectId)

        client.callWithRetry(
            "/lima.chat.v1.WorkspaceService/DeleteProject",
            req
        )

        // onDone runs only if the call returns without throwing. Otherwise the error holds the
        // exception message or the fallback text.
        onDone()

    } catch (e: Exception) {
        error.value = e.message ?: "حذف پروژه انجام نشد."
    }
}

/**
 * DeleteProjectAction in the form SyncLauncher kind 0 launches it (a block for launch); [completion] is the
 * unused completion of its compiled form.
 */
class DeleteProjectAction(
    private val client: RpcClient,
    private val projectId: String,
    private val onDone: () -> Unit,
    private val error: MutableState<String>,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = DeleteProjectAction(client, projectId, onDone, error)
}
