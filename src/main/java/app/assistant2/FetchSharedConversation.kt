/*
 * Loads one shared conversation by share token through callWithRetry and writes the outcome into
 * three caller-owned states: the result JSON, a not-found flag, or an error message.
 */
package app.assistant2

import app.media2.ApiException
import app.media2.RpcClient
import kotlinx.coroutines.CancellationException
import org.json.JSONObject
import androidx.compose.runtime.MutableState

suspend fun fetchSharedConversation(
    apiClient: RpcClient,
    shareToken: String,
    errorState: MutableState<String?>,
    conversationState: MutableState<JSONObject?>,
    notFoundState: MutableState<Boolean>
) {
    // Only the error is reset; an earlier result or not-found flag stays as it was.
    errorState.value = null
    try {
        val body = JSONObject().put("shareToken", shareToken)
        val result = apiClient.callWithRetry(
            path = "/lima.chat.v1.ChatService/GetSharedConversation",
            body = body,
        )
        conversationState.value = result
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: ApiException) {
        if (error.code == "not_found") notFoundState.value = true
        else errorState.value = error.message
    } catch (error: Exception) {
        errorState.value = error.message ?: "دریافت گفتگو انجام نشد."
    }
}
