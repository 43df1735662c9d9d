/*
 * Replaces models with the catalogue list from one RPC call, using an empty list on any failure or
 * a missing "models" array.
 */
package app.plans

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

internal suspend fun ModelCatalogueLoader(
    client: RpcClient,
    models: MutableState<List<JSONObject>>,
) {
    models.value = runCatching {
        client.call("/lima.llm.v1.LlmService/ListModelCatalogue")
            .optJSONArray("models")?.let { array -> List(array.length()) { array.getJSONObject(it) } }
            ?: emptyList()
    }.getOrDefault(emptyList())
}
