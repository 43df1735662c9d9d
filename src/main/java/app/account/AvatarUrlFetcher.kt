/*
 * Looks up a display URL for the payload's avatar asset id over RPC and stores it in a Compose
 * state.
 */
package app.account

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

class AvatarUrlFetcher(
    private val payload: JSONObject,
    private val api: RpcClient,
    private val urlState: MutableState<String>
) {
    suspend fun fetch() {
        val assetId = payload.optString("avatarAssetId")
        if (assetId.isEmpty()) return
        // A failed call or a missing url key stores an empty string instead of throwing.
        urlState.value = runCatching {
            val response = api.callWithRetry("/lima.media.v1.MediaService/GetAssetURL", JSONObject().put("assetId", assetId))
            response.getString("url")
        }.getOrDefault("")
    }
}
