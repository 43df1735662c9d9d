/*
 * Revokes one API key over RPC by sending the request's "id" as "keyId". On success it increments
 * a shared counter; on failure it writes the exception message to the error state.
 */
package app.consent

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

class RevokeApiKeyCoroutine(
    private val countState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val request: JSONObject,
    private val client: RpcClient,
) {
    suspend fun invoke() {
        try {
            // getString throws if "id" is absent, and the catch below reports that.
            client.callWithRetry("/lima.chat.v1.ApiKeyService/RevokeApiKey", JSONObject().put("keyId", request.getString("id")))
            countState.value = (countState.value as Number).toInt() + 1
        } catch (e: Exception) {
            errorState.value = e.message
        }
    }
}
