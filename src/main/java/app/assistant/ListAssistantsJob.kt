/*
 * Loads the assistant list into Compose state, flagging loadingState during the call and reporting
 * failures in errorState.
 */
package app.assistant

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class ListAssistantsJob(
    val client: RpcClient,
    val loadingState: MutableState<Boolean>,
    val assistantsState: MutableState<List<JSONObject>?>,
    val errorState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadingState.value = true
        try {
            val resp = client.callWithoutBody("/lima.chat.v1.WorkspaceService/ListAssistants")
            val arr = resp.optJSONArray("assistants") ?: null
            // A missing "assistants" key yields an empty list rather than null.
            val list = arr?.let { a -> List(a.length()) { i -> a.getJSONObject(i) } }
            assistantsState.value = list ?: emptyList()
            errorState.value = null
        } catch (e: Exception) {
            // On failure assistantsState keeps its previous value; the fallback text covers
            // exceptions without a message.
            errorState.value = e.message ?: "دریافت دستیارها انجام نشد."
        } finally {
            loadingState.value = false
        }
    }
}
