package app.consent

import P.b0_2
import app.media2.RpcClient
import org.json.JSONObject

class CreateApiKeyCoroutine(
    private val client: RpcClient,
    private val nameState: b0_2<Any?>,
    private val secretState: b0_2<Any?>,
    private val revealedState: b0_2<Any?>,
    private val countState: b0_2<Any?>,
    private val errorState: b0_2<Any?>,
) {
    suspend fun invoke() {
        try {
            val resp = client.callWithRetry(
                "/lima.chat.v1.ApiKeyService/CreateApiKey",
                JSONObject().put("name", (nameState.value as String).trim().toString()),
            ) as JSONObject
            // optString yields "" when the response has no secret.
            secretState.value = resp.optString("secret")
            revealedState.value = false
            // Reset only on success, so a failed create keeps the typed name.
            nameState.value = ""
            countState.value = (countState.value as Number).toInt() + 1
        } catch (e: Exception) {
            errorState.value = e.message
        }
    }
}
