/*
 * Loads the API key list over RPC into Compose state: the key objects, whether keys are allowed,
 * and the maximum count. The loading flag is set before the call and cleared in finally, so it
 * drops on both success and failure.
 */
package app.consent

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

class ListApiKeysCoroutine(
    private val client: RpcClient,
    private val loadingState: MutableState<Any?>,
    private val keysState: MutableState<Any?>,
    private val allowedState: MutableState<Any?>,
    private val maxKeysState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
) {
    suspend fun invoke() {
        loadingState.value = true
        try {
            val json = client.callWithoutBody("/lima.chat.v1.ApiKeyService/ListApiKeys")
            val arr = json.optJSONArray("keys")
            // A response without a "keys" array yields an empty list, not null.
            keysState.value = arr?.let {
                List(it.length()) { i -> it.getJSONObject(i) }
            } ?: emptyList<JSONObject>()
            allowedState.value = json.optBoolean("allowed")
            maxKeysState.value = json.optInt("maxKeys")
            // A stale error is cleared only after a successful load; a failure overwrites it.
            errorState.value = null
        } catch (e: Exception) {
            errorState.value = e.message
        } finally {
            loadingState.value = false
        }
    }
}
