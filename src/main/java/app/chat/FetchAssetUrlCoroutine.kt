/*
 * Fetches an asset's URL by sending a JSON request that holds its id to the media service, then
 * writes the result into a Compose state.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** Loads the URL of an asset into [urlState]; any failure yields an empty string. */
class FetchAssetUrlCoroutine(
    private val service: RpcClient,
    private val assetId: String,
    private val urlState: MutableState<String>
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure, including an exception thrown when the response has no "url" key, is caught
        // here, so the state becomes an empty string rather than the coroutine failing.
        val result = runCatching {
            val jSONObjectPut = JSONObject().put("assetId", this.assetId)
            this.service.callWithRetry(
                "/lima.media.v1.MediaService/GetAssetURL",
                jSONObjectPut
            ).getString("url")
        }
        this.urlState.value = result.getOrDefault("")
    }
}
