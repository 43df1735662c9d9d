/*
 * Fills one pager page from the media list. A video item gets a centred play button that opens the
 * item's "url" through the client. Any other item shows a media tile for that url, whose callback
 * stores one more than the value it reports.
 */
package app.media

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.auth.AuthButton
import app.media2.RpcClient
import app.ui.helpers.MediaTile
import app.ui.helpers.openUrl
import app.icons.ModelIcons

class MediaPageContent(
    private val mediaList: List<MediaItem>,
    private val client: RpcClient,
    private val context: Context,
    private val state: MutableState<Int>,
) : @Composable (PagerScope,
    Int,
) -> Unit {

    @Composable
    override fun invoke(
        scope: PagerScope,
        index: Int,
    ) {
        // The pager index must lie within mediaList, or this throws.
        val item = mediaList[index]
        if (item.isVideo) Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Keyed on context, client and item, so a new click lambda is built only when one of
            // them changes.
            AuthButton(remember(context, client, item) {
                { context.openUrl(client, item.json.optString("url")) }
            },
                null, "پخش ویدیو", null, null, false, false, ModelIcons.playIcon.value, null, null, null, null, false, false, null)
        } else MediaTile(client, item.json.optString("url"), remember { { state.value = it + 1 } })
    }
}
