/*
 * Creates an API key over RPC from the trimmed name held in Compose state. On success it publishes
 * the returned secret, hides it, clears the name and increments a counter; any exception instead
 * puts its message into the error state.
 */
package app.consent

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

class CreateApiKeyCoroutine(
    private val client: RpcClient,
    private val nameState: MutableState<Any?>,
    private val secretState: MutableState<Any?>,
    private val revealedState: MutableState<Any?>,
    private val countState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
) {
    suspend fun invoke() {
        try {
            val resp = client.callWithRetry(
                "/lima.chat.v1.ApiKeyService/CreateApiKey",
                JSONObject().put("name", (nameState.value as String).trim().toString()),
            )
            secretState.value = resp.optString("secret")
            revealedState.value = false
            nameState.value = ""
            // The counter goes up only after a successful create. For example, 3 becomes 4.
            countState.value = (countState.value as Number).toInt() + 1
        } catch (e: Exception) {
            errorState.value = e.message
        }
    }
}
