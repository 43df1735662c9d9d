/*
 * Deletes one assistant on the workspace service by its "id", then calls onDone regardless of
 * outcome.
 */
package app.assistant

import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class DeleteAssistantJob(
    val assistant: JSONObject,
    val client: RpcClient,
    val onDone: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A failed delete is ignored; onDone runs either way.
        scope.runCatching {
            // getString throws if the assistant has no id; runCatching swallows that too, so
            // onDone still runs.
            client.callWithRetry(
                "/lima.chat.v1.WorkspaceService/DeleteAssistant",
                JSONObject().put("assistantId", assistant.getString("id"))
            )
        }
        onDone()
    }
}
