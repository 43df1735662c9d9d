/*
 * Turns off an assistant's share link and writes a status message to unshareState whether or not
 * the request succeeded.
 */
package app.assistant

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import androidx.compose.runtime.MutableIntState

class UnshareAssistantJob(
    val assistant: JSONObject,
    val client: RpcClient,
    val unshareState: MutableState<String?>,
    val sharedCounter: MutableIntState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val text = try {
            client.callWithRetry(
                "/lima.chat.v1.WorkspaceService/UnshareAssistant",
                JSONObject().put("assistantId", assistant.getString("id"))
            )
            // Incremented only after the call succeeds, so failures leave sharedCounter unchanged.
            sharedCounter.intValue += 1
            "لینک «${assistant.optString("name")}» خاموش شد."
        } catch (e: Exception) {
            // A missing id or a failed call ends here, and the exception message replaces the
            // success text.
            e.message ?: "خاموش کردن لینک انجام نشد."
        }
        unshareState.value = text
    }
}
