/*
 * Fetches a project's conversations into Compose state with pinned ones first, toggling
 * loadingState around the call and reporting failures in errorState.
 */
package app.assistant

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class ListConversationsJob(
    val client: RpcClient,
    val projectId: String,
    val loadingState: MutableState<Boolean>,
    val conversationsState: MutableState<List<JSONObject>?>,
    val errorState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadingState.value = true
        try {
            // Only the first page, at most 50 entries, is requested; no page token is sent.
            val payload = JSONObject().put("projectId", projectId).put("pageSize", 50)
            val resp = client.callWithRetry("/lima.chat.v1.ChatService/ListConversations", payload)
            val arr = resp.optJSONArray("conversations") ?: null
            val list = arr?.let { a -> List(a.length()) { i -> a.getJSONObject(i) } }
            // Pinned conversations come under "pinned", as on the main list, ahead of the rest.
            val pinned = resp.optJSONArray("pinned")?.let { a -> List(a.length()) { i -> a.getJSONObject(i) } }.orEmpty()
            // For example 2 pinned and 3 regular entries give a 5-item list, with the pinned ones
            // at indexes 0 and 1; either array missing counts as empty.
            conversationsState.value = pinned + (list ?: emptyList())
            errorState.value = null
        } catch (e: Exception) {
            errorState.value = e.message ?: "دریافت گفتگوها انجام نشد."
        } finally {
            loadingState.value = false
        }
    }
}
