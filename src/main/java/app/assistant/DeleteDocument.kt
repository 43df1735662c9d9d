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

/**
 * deleteDocument in the form CoroutineLauncher kind 1 launches it (a block for launch); [completion] is the
 * unused completion of its compiled form.
 */
class DeleteDocument(
  private val client: RpcClient,
  private val document: JSONObject,
  private val refreshTrigger: MutableIntState,
  private val error: MutableState<String?>,
  completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = deleteDocument(client, document, refreshTrigger, error)
}

/**
 * CoroutineLauncher kind 0, launched with the same document, refresh counter and error as kind 1: the
 * document's parse is run again (FilesService/RetryParse); the counter is bumped on success so the list
 * reloads. [completion] is the unused completion of its compiled form.
 */
class SendCodeAction(
  private val client: RpcClient,
  private val document: JSONObject,
  private val refreshTrigger: MutableIntState,
  private val error: MutableState<String?>,
  completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
    try {
      client.callWithRetry("/lima.files.v1.FilesService/RetryParse", JSONObject().put("documentId", document.getString("id")))
      refreshTrigger.intValue += 1
    } catch (failure: Exception) {
      error.value = failure.message ?: "پردازش دوباره انجام نشد."
    }
  }
}
