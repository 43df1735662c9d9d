/*
 * Lays out one listed work as a column that handles taps and long presses as a whole, with the
 * shared OutputItem view above a caption of the job's prompt.
 */
package app.ui.helpers

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lima.theme.AppTypography
import app.media.MediaItem
import app.media.OutputItem
import app.media2.RpcClient

/**
 * A listed work's card: its output (OutputItem) over its prompt (two lines at most); a tap anywhere on it calls
 * [onClick], a long press [onLongClick].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ResultItemCard(client: RpcClient, item: MediaItem, onClick: () -> Unit, onLongClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().combinedClickable(onLongClick = onLongClick, onClick = onClick)) {
        // The same onClick is also handed to OutputItem.
        OutputItem(onClick, item.output, client)
        // optString gives an empty string when the job has no prompt, so the caption is then
        // empty.
        Text(item.job.optString("prompt"), style = AppTypography.caption, maxLines = 2)
    }
}
