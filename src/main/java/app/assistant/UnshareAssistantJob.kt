package app.assistant

import P.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class UnshareAssistantJob(
    val assistant: JSONObject,
    val client: RpcClient,
    val unshareState: MutableState<String?>,
    val sharedCounter: P.IntState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val text = try {
            client.callWithRetry(
                "/lima.chat.v1.WorkspaceService/UnshareAssistant",
                JSONObject().put("assistantId", assistant.getString("id"))
            )
            // Bumped only on success; the changing value lets observers react to an unshare.
            sharedCounter.intValue += 1
            "لینک «${assistant.optString("name")}» خاموش شد."
        } catch (e: Exception) {
            e.message ?: "خاموش کردن لینک انجام نشد."
        }
        // Written on both paths, so the caller always gets a message to show.
        unshareState.value = text
    }
}
