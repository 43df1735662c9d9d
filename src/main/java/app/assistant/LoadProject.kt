/*
 * Fetches one project by id into [project], keeping [loading] true only while the call runs.
 */
package app.assistant

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

suspend fun loadProject(
  client: RpcClient,
  projectId: String,
  loading: MutableState<Boolean>,
  project: MutableState<JSONObject?>,
  error: MutableState<String?>,
) {
  loading.value = true
  try {
    val response = client.callWithRetry(
      path = "/lima.chat.v1.WorkspaceService/GetProject",
      body = JSONObject().put("projectId", projectId),
    )
    // A response without a project object throws here and is handled by the catch, so [project]
    // keeps its previous value.
    project.value = response.getJSONObject("project")
    error.value = null
  } catch (failure: Exception) {
    error.value = failure.message ?: "دریافت پروژه انجام نشد."
  } finally {
    loading.value = false
  }
}
