/*
 * Runs one of three suspending item actions chosen by kind. Kind 0 submits feedback through the
 * conversation, and kind 1 resolves an asset URL over RPC and opens it. Any other kind cancels a
 * generation and swaps the returned record into a list state.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import app.media2.RpcClient
import org.json.JSONObject

class SuspendSearchAction(val viewModel: Any?, val itemId: Any?, val state: Any?, val kind: Int) : suspend () -> Unit {
    /** The compiled form the Java callers use: no continuation yet, then the kind. */
    @Suppress("UNUSED_PARAMETER")
    constructor(viewModel: Any?, itemId: Any?, state: Any?, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(viewModel, itemId, state, kind)

    override suspend fun invoke() {
        when (kind) {
            0 -> {
                (viewModel as ChatConversation).submitFeedback(itemId as String, state as String)
            }
            1 -> {
                val objectPayload = JSONObject().put("assetId", itemId as String)
                // The URL is opened only after the RPC returns; a response without "url" makes
                // getString throw before anything opens.
                val urlObj = (viewModel as RpcClient).callWithRetry("/lima.media.v1.MediaService/GetAssetURL", objectPayload)
                (state as UriHandler).openUri(urlObj.getString("url"))
            }
            else -> {
                val requestBody = JSONObject().put("id", (itemId as JSONObject).getString("id"))
                val jsonResponse = (viewModel as RpcClient).callWithRetry("/lima.media.v1.MediaService/CancelGeneration", requestBody)
                val item = jsonResponse.getJSONObject("generation")
                val listState = state as MutableState<List<JSONObject>>
                val currentList = listState.value
                // Matching is by id: in a list a, b where b was cancelled, b is replaced by the
                // returned record and a is kept; with no match the items stay unchanged.
                listState.value = currentList.map {
                    if (it.optString("id") == item.optString("id")) item else it
                }
            }
        }
    }
}
