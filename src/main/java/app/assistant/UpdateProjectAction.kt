package app.assistant

import androidx.compose.runtime.MutableState

import app.media2.RpcClient

import org.json.JSONObject

suspend fun UpdateProjectAction(
    client: RpcClient,
    projectId: String,
    name: String,
    loading: MutableState<Boolean>,
    error: MutableState<String>,
    onDone: () -> Unit
) {
    try {
        val req = JSONObject()
            .put("projectId", projectId)
            .put("name", name)

        client.callWithRetry(
            "/lima.chat.v1.WorkspaceService/UpdateProject",
            req
        )

        // On success, loading is cleared before onDone, so the callback
        // already sees it as false.
        loading.value = false
        onDone()

    } catch (e: Exception) {
        loading.value = false
        error.value = e.message ?: "تغییر نام انجام نشد."
    }
}

/**
 * UpdateProjectAction in the form ActionLauncher's rename (its last kind) launches it, a block for launch:
 * the trimmed [name] goes to UpdateProject; [loading] and [error] as the function takes them.
 */
class UpdateProjectAction(
    private val client: RpcClient,
    private val projectId: String,
    private val name: String,
    private val onDone: () -> Unit,
    private val loading: androidx.compose.runtime.MutableState<*>,
    private val error: androidx.compose.runtime.MutableState<*>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        UpdateProjectAction(client, projectId, name, loading as MutableState<Boolean>, error as MutableState<String>, onDone)
}
