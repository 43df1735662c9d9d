/*
 * Fetches up to 50 of a project's documents in one request into [documents], keeping [loading]
 * true only while the call runs.
 */
package app.assistant

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

suspend fun loadDocuments(
  client: RpcClient,
  projectId: String,
  loading: MutableState<Boolean>,
  documents: MutableState<List<JSONObject>>,
  error: MutableState<String?>,
) {
  loading.value = true
  try {
    val response = client.callWithRetry(
      path = "/lima.files.v1.FilesService/ListDocuments",
      body = JSONObject()
        .put("projectId", projectId)
        .put("pageSize", 50),
    )
    val array = response.optJSONArray("documents")
    // A response without a documents array gives an empty list, not an error; on failure the
    // previous list stays and only [error] changes.
    documents.value = if (array == null) {
      emptyList()
    } else {
      List(array.length()) { index -> array.getJSONObject(index) }
    }
    error.value = null
  } catch (failure: Exception) {
    error.value = failure.message ?: "دریافت سندها انجام نشد."
  } finally {
    loading.value = false
  }
}
