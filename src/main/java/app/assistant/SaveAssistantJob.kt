/*
 * Creates or updates an assistant from the given fields, then either calls onDone or records the
 * error in errorState.
 */
package app.assistant

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class SaveAssistantJob(
    val assistantId: String,
    val fields: JSONObject,
    val client: RpcClient,
    val onDone: () -> Unit,
    val errorState: MutableState<String?>,
    val savingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // An empty assistantId selects CreateAssistant; any other value updates that
            // assistant.
            if (assistantId.isEmpty()) {
                client.callWithRetry("/lima.chat.v1.WorkspaceService/CreateAssistant", JSONObject().put("fields", fields))
            } else {
                client.callWithRetry(
                    "/lima.chat.v1.WorkspaceService/UpdateAssistant",
                    JSONObject().put("assistantId", assistantId).put("fields", fields)
                )
            }
            // Runs inside the try, so an exception thrown by onDone also lands in errorState.
            onDone()
        } catch (e: Exception) {
            errorState.value = e.message ?: "ذخیره انجام نشد."
        } finally {
            // savingState is only ever cleared here, whatever the outcome.
            savingState.value = false
        }
    }
}
