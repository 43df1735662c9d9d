/*
 * Uploads the content at [uri] through uploadImage and, only on success, increments
 * [refreshTrigger]; any failure goes into [error] as its message or a fallback text.
 */
package app.assistant

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import app.media2.uploadImage

suspend fun uploadDocument(
  client: RpcClient,
  context: Context,
  uri: Uri,
  fileName: String,
  refreshTrigger: MutableIntState,
  error: MutableState<String?>,
  uploading: MutableState<Boolean>,
) {
  try {
    uploadImage(client,
      context = context,
      uri = uri,
    )
    refreshTrigger.intValue += 1
  } catch (failure: Exception) {
    error.value = failure.message ?: "بارگذاری سند انجام نشد."
  } finally {
    // This function only clears the flag and never sets it to true.
    uploading.value = false
  }
}
