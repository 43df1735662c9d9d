package app.assistant

import P.MutableState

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

        // Loading is cleared only after the call succeeds, and before onDone, so the callback
        // already sees it as false.
        loading.value = false
        onDone()

    } catch (e: Exception) {
        error.value = e.message ?: "تغییر نام انجام نشد."
    }
}
