/*
 * Fetches the model list over RPC and stores it in a Compose state. If the call or the parsing
 * throws, or the response has no "models" array, the state is set to an empty list.
 */
package app.billing

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

suspend fun listModels(
    service: RpcClient,
    modelsState: MutableState<List<JSONObject>>,
) {
    var result: List<JSONObject>? = null
    result = runCatching {
        val response = service.callWithoutBody("/lima.llm.v1.LlmService/ListModels")
        response.optJSONArray("models")?.let { array ->
            val temp = ArrayList<JSONObject>(array.length())
            for (n in 0 until array.length()) {
                temp.add(array.getJSONObject(n))
            }
            temp
        }
    }.getOrNull()
    modelsState.value = result ?: emptyList<JSONObject>()
}
