/*
 * Turns an attachment id into an image URL through the RPC client.
 */
package app.data

import androidx.compose.runtime.mutableStateOf
import app.chat.FetchAssetUrlCoroutine
import app.media2.RpcClient
import kotlinx.coroutines.coroutineScope

/** Resolves an attachment (a MediaService asset) into an image source: its URL (GetAssetURL), "" when it cannot be read. */
class AttachmentStore(private val rpc: RpcClient) {
    suspend fun resolve(attachmentId: String): String {
        val url = mutableStateOf("")
        // coroutineScope returns only after the coroutines started in it finish, so url is read
        // once the fetch is done.
        coroutineScope { FetchAssetUrlCoroutine(rpc, attachmentId, url)(this) }
        return url.value
    }
}
