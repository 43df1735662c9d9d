/*
 * Fetches the project list over RPC into Compose state, reporting a failure's message through
 * error and clearing loading either way.
 */
package app.assistant2

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

class LoadProjectsTask(
    private val projects: MutableState<List<JSONObject>?>,
    private val error: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val service: RpcClient,
) {
    suspend operator fun invoke() {
        try {
            val response = service.callWithoutBody("/lima.chat.v1.WorkspaceService/ListProjects")
            val arr = response.optJSONArray("projects")
            val list = arr?.let { a -> List(a.length()) { a.getJSONObject(it) } }
            // A response without a projects array yields an empty list; on failure, projects keeps
            // its old value.
            projects.value = list.orEmpty()
        } catch (e: Exception) {
            error.value = e.message
        } finally {
            loading.value = false
        }
    }
}
