package app.consent

import P.b0_2
import app.media2.RpcClient
import org.json.JSONObject

class ListApiKeysCoroutine(
    private val client: RpcClient,
    private val loadingState: b0_2<Any?>,
    private val keysState: b0_2<Any?>,
    private val allowedState: b0_2<Any?>,
    private val maxKeysState: b0_2<Any?>,
    private val errorState: b0_2<Any?>,
) {
    /**
     * loadingState stays true for the whole call and is reset in finally, even on failure.
     */
    suspend fun invoke() {
        loadingState.value = true
        try {
            val json = client.callWithoutBody("/lima.chat.v1.ApiKeyService/ListApiKeys") as JSONObject
            val arr = json.optJSONArray("keys")
            keysState.value = arr?.let {
                List(it.length()) { i -> it.getJSONObject(i) }
            } ?: emptyList<JSONObject>()
            allowedState.value = json.optBoolean("allowed")
            maxKeysState.value = json.optInt("maxKeys")
            // Success clears a previous error. On failure, keys, allowed and maxKeys keep their
            // old values.
            errorState.value = null
        } catch (e: Exception) {
            errorState.value = e.message
        } finally {
            loadingState.value = false
        }
    }
}
