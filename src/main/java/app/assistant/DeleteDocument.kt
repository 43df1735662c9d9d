package app.assistant

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

/**
 * Deletion only bumps refreshTrigger on success; observers reload the list rather than removing
 * the entry locally.
 */
suspend fun deleteDocument(
  client: RpcClient,
  document: JSONObject,
  refreshTrigger: MutableIntState,
  error: MutableState<String?>,
) {
  // A document without an id makes getString throw, which lands in the same error path.
  try {
    client.callWithRetry(
      path = "/lima.files.v1.FilesService/DeleteDocument",
      body = JSONObject().put("documentId", document.getString("id")),
    )
    refreshTrigger.intValue += 1
  } catch (failure: Exception) {
    error.value = failure.message ?: "حذف سند انجام نشد."
  }
}
