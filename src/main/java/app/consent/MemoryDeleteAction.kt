/*
 * Runs one deletion through the RPC client, with two flags choosing the call: revoking the session
 * targetId, clearing all memories, or deleting the one memory targetId. revokeSession is checked
 * first, so clearAll counts only when it is false. Revoking updates the held memories list in
 * place, while both other paths replace listResult with a freshly fetched list.
 */
package app.consent

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

internal class MemoryDeleteAction(
    private val revokeSession: Boolean,
    private val rpcClient: RpcClient,
    private val targetId: String,
    private val clearAll: Boolean,
    private val memories: MutableState<List<JSONObject>?>,
    private val listResult: MutableState<JSONObject?>
) {
    suspend operator fun invoke() {
        if (revokeSession) {
            rpcClient.callWithRetry(
                path = "/lima.auth.v1.AuthService/RevokeSession",
                body = JSONObject().put("sessionId", targetId)
            )
            // This runs only after the revoke call returns, so a throwing call leaves the list
            // untouched; a null list stays null.
            memories.value = memories.value?.filter { memory -> memory.optString("id") != targetId }
        } else {
            if (clearAll) {
                // A reply that is not a JSON object throws, which skips the reload below.
                rpcClient.callWithoutBody("/lima.chat.v1.WorkspaceService/ClearMemories")
            } else {
                rpcClient.callWithRetry(
                    path = "/lima.chat.v1.WorkspaceService/DeleteMemory",
                    body = JSONObject().put("memoryId", targetId)
                )
            }
            // Reload the memory list after clearing or deleting
            listResult.value = rpcClient.callWithoutBody("/lima.chat.v1.WorkspaceService/ListMemories")
        }
    }
}
