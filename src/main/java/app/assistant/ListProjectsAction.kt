/*
 * Fetches the workspace's projects with a body-less RPC and publishes them, plus loading and error
 * flags, into Compose states.
 */
package app.assistant

import androidx.compose.runtime.MutableState

import app.media2.RpcClient

import org.json.JSONObject

suspend fun ListProjectsAction(
    client: RpcClient,
    loading: MutableState<Boolean>,
    projects: MutableState<List<JSONObject>>,
    error: MutableState<String?>
) {
    loading.value = true
    try {
        val resp = client.callWithoutBody(
            "/lima.chat.v1.WorkspaceService/ListProjects"
        )
        // When the response has no "projects" array, this is null and the list becomes empty.
        val arr = resp.optJSONArray("projects")
        projects.value = arr?.let { a ->
            (0 until a.length()).map { a.getJSONObject(it) }
        } ?: emptyList()
        // A stale error is cleared only after a successful fetch.
        error.value = null
    } catch (e: Exception) {
        error.value = e.message ?: "دریافت پروژه‌ها انجام نشد."
    } finally {
        // Runs after success or failure, so loading is reset either way.
        loading.value = false
    }
}
