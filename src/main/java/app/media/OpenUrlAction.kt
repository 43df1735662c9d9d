/*
 * Callback that opens the media item's "url" JSON field through the client in the given context.
 */
package app.media

import android.content.Context
import app.media2.RpcClient
import app.ui.helpers.openUrl

class OpenUrlAction(
    private val context: Context,
    private val client: RpcClient,
    private val media: MediaItem,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> context.openUrl(client, media.json.optString("url"))
            else -> context.openUrl(client, media.json.optString("url"))
        }
    }
}
