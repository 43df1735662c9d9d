package app.assistant

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

/**
 * Saves trimmed instructions; the caller must set saving to true first, because only the finally
 * block clears it, whether the call succeeds or throws.
 */
suspend fun updateProjectInstructions(
  client: RpcClient,
  projectId: String,
  onSuccess: () -> Unit,
  instructions: MutableState<String>,
  errorMessage: MutableState<String?>,
  saving: MutableState<Boolean>,
) {
  try {
    client.callWithRetry(
      path = "/lima.chat.v1.WorkspaceService/UpdateProject",
      body = JSONObject()
        .put("projectId", projectId)
        .put("instructions", instructions.value.trim()),
    )
    onSuccess()
  } catch (error: Exception) {
    errorMessage.value = error.message ?: "ذخیره\u0654 دستورها انجام نشد."
  } finally {
    saving.value = false
  }
}

/**
 * updateProjectInstructions in the form ActionLauncher kind 1 launches it, a block for launch: [instructions]
 * holds the text, [error] the message (cleared before), [saving] the flag (set before, cleared at the end).
 */
class UpdateProjectInstructions(
  private val client: RpcClient,
  private val projectId: String,
  private val onSuccess: () -> Unit,
  private val instructions: MutableState<*>,
  private val error: MutableState<*>,
  private val saving: MutableState<*>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  @Suppress("UNCHECKED_CAST")
  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = updateProjectInstructions(
    client, projectId, onSuccess, instructions as MutableState<String>, error as MutableState<String?>, saving as MutableState<Boolean>,
  )
}
