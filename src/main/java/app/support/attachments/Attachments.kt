/*
 * Connects the reply and message views to uploading and downloading. Picked documents go, with the
 * uploader, to listProcessor, and AttachmentPreview draws the uploader's items and errors. Tapping
 * a received attachment opens a save-location picker, and its result starts an
 * AttachmentDownloader coroutine. A mutable pending holder carries the tapped attachment from the
 * tap to that result, because the result brings back only a URI. All coroutines run in
 * composition-bound scopes, so leaving the screen cancels any upload or download still in flight.
 */
package app.support.attachments

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTextButton
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import app.lima.theme.Spinner
import app.media2.RpcClient
import app.support.Attachment
import app.support.AttachmentDownloader
import app.support.AttachmentPickerContract
import app.support.AttachmentUploader
import app.support.allowedMimeTypes
import app.support.formatFileSize
import app.support.listProcessor
import kotlinx.coroutines.launch

/** The attachment uploader of one reply, kept across recompositions. */
@Composable
fun rememberAttachmentPicker(api: RpcClient): AttachmentUploader {
    val context = LocalContext.current
    // Keyed on api only: a new client builds a fresh uploader and drops the old one's list, while
    // a changed context does not rebuild it.
    return remember(api) { AttachmentUploader(api, context) }
}

/** Opens the document picker for the allowed types and uploads what is picked into [attachments]. */
@Composable
fun rememberAttachmentLauncher(attachments: AttachmentUploader): () -> Unit {
    val scope = rememberCoroutineScope()
    // An empty result, as when the user backs out of the picker, starts nothing.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) scope.launch { listProcessor(attachments, uris) }
    }
    // Each recomposition returns a new lambda, but every one of them launches the same remembered
    // launcher with the allowed MIME types.
    return { launcher.launch(allowedMimeTypes) }
}

/** The attachments of a message: name and size of each; a tap saves one to a file the user picks (AttachmentDownloader). */
@Composable
fun AttachmentList(api: RpcClient, attachments: List<Attachment>) {
    // Returns before any state or launcher is remembered, so an empty list composes nothing; those
    // slots appear once attachments arrive.
    if (attachments.isEmpty()) return
    val colors = LimaColors.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Holds the tapped attachment while the save picker is open, because the picker's result gives
    // back only the chosen URI.
    val pending = remember { mutableStateOf<Attachment?>(null) }
    val contract = remember { AttachmentPickerContract(pending) }
    val save = rememberLauncherForActivityResult(contract) { uri ->
        val attachment = pending.value
        // Cleared before the download starts, so a later picker result cannot pick up a stale
        // attachment.
        pending.value = null
        // A null URI, a cancelled save, downloads nothing; otherwise the downloader object itself
        // is the coroutine's block.
        if (attachment != null && uri != null) scope.launch(block = AttachmentDownloader(api, attachment, context, uri))
    }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        for (attachment in attachments) {
            Text(
                attachment.filename + " · " + attachment.sizeBytes.formatFileSize(),
                Modifier.background(colors.surfaceVariant, RoundedCornerShape(8.dp)).clickable {
                    // Set before the launch so the result callback can find which attachment was
                    // tapped.
                    pending.value = attachment
                    save.launch(attachment.filename)
                }.padding(horizontal = 10.dp, vertical = 6.dp),
                color = colors.foreground,
                style = AppTypography.caption,
            )
        }
    }
}

/** The reply's pending attachments with upload state, a remove action and the last upload error. */
@Composable
fun AttachmentPreview(attachments: AttachmentUploader) {
    val colors = LimaColors.current
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        for (item in attachments.attachments) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The spinner shows only while the item has neither an id nor an error; once
                // either is set it goes away.
                if (item.id.value.isEmpty() && item.error.value == null) Spinner(size = 14.dp)
                Text(item.filename + " · " + item.sizeBytes.formatFileSize(), Modifier.weight(1f), style = AppTypography.caption)
                AppTextButton("حذف", { attachments.attachments.remove(item) }, style = AppTypography.caption)
            }
            // A per-item error sits under its own row, and the uploader's overall error appears
            // once under the whole list.
            item.error.value?.let { Text(it, color = colors.destructive, style = AppTypography.caption) }
        }
        attachments.error.value?.let { Text(it, color = colors.destructive, style = AppTypography.caption) }
    }
}
