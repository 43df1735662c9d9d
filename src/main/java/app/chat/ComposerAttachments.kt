/*
 * Uploads, previews and rereads the composer's attachments. ChatAttachmentUploader sends a picked
 * file up as an image or a document and adds it to the shared attachments list. For a document, it
 * rereads it every 800 ms while its parseState is a still-parsing state, replacing the list entry
 * by id each time. DocumentFetch does the same rereading for one document into its own state, and
 * DocumentPreviews uses it after a preview closes to refresh that chip. The top of the file maps
 * the kit's names to the colours, styles, icons and buttons these screens use.
 */
package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.content.AppIcons
import app.icons.ModelIcons
import app.lima.theme.AppButton
import app.lima.theme.AppTypography
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.lima.theme.LimaColors
import app.lima.theme.Spinner
import app.media2.DocumentUpload
import app.media2.RpcClient
import app.media2.uploadImage
import app.ui.helpers.AuthButton
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

// The kit's pieces under the names the attachment chip (AssistantUtils.DocumentItem) and the document
// preview (documentPreviewContent) call.
internal val LimaColors.surfaceMuted: Color get() = sidebarAccent
/**
 * The muted surface and the attachment chip's background are both the sidebar accent colour.
 */
internal val LimaColors.attachmentBackground: Color get() = sidebarAccent
internal val LimaColors.attachmentIcon: Color get() = mutedForeground
internal val AppTypography.small: TextStyle get() = bodySmall
internal val AppIcons.IconXs: ButtonSize get() = ButtonSize.IconXs
/**
 * The image, document and close icons all come from the Material filled set.
 */
internal val ModelIcons.image: ImageVector get() = Icons.Filled.AccountBox
internal val ModelIcons.document: ImageVector get() = Icons.Filled.List
internal val ModelIcons.close: ImageVector get() = Icons.Filled.Close

/** The kit's icon-only button in a square of [size]. */
@Composable
internal fun AuthButton.IconButton(icon: ImageVector, contentDescription: String, onClick: () -> Unit, size: ButtonSize, enabled: Boolean) =
    IconButton(onClick = onClick, modifier = Modifier.size(size.height), enabled = enabled) {
        // The icon is half the button's height, so a 32 dp button gets a 16 dp icon.
        Icon(icon, contentDescription, Modifier.size(size.height / 2))
    }

/** The kit's button with a [label], a variant ([kind]) and a [size]. */
@Composable
internal operator fun AuthButton.invoke(label: String, kind: ButtonVariant, size: ButtonSize, enabled: Boolean, onClick: () -> Unit) =
    AppButton(onClick = onClick, text = label, variant = kind, size = size, enabled = enabled)

/**
 * A fixed 20 dp spinner with no parameters.
 */
@Composable
internal fun LoadingSpinner() = Spinner(size = 20.dp)

/** What documentPreviewContent hands back: the preview's body, drawn by its caller. */
typealias ContentRenderer = @Composable () -> Unit

/** The preview's retry and OCR buttons: ParseModeAction kind 0 reads the document again, kind 1 with OCR. */
internal fun reparseDocument(
    scope: CoroutineScope, loading: MutableState<Boolean>, error: MutableState<String?>, rpc: RpcClient,
    documentId: String, attempts: MutableIntState, useOcr: Boolean,
) {
    // OCR is chosen through ParseModeAction's kind: true passes 1, false passes 0.
    ParseModeAction(scope, loading, error, rpc, documentId, attempts, if (useOcr) 1 else 0).invoke()
}

/**
 * The wait between reads of a document still being parsed, used both by DocumentFetch and by the
 * uploader's loop.
 */
private const val PARSE_POLL_MS = 800L

/** Reads [documentId] (GetDocument) into [document], again while the service is still parsing it; [loaded] once it has its answer. */
internal class DocumentFetch(
    private val rpc: RpcClient,
    private val documentId: String,
    private val document: MutableState<JSONObject?>,
    private val loaded: MutableState<Boolean>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // loaded goes false before the first read, so a caller can show loading until the loop
        // ends.
        loaded.value = false
        try {
            while (true) {
                val doc = getDocument(rpc, documentId)
                document.value = doc
                // The loop ends once parseState is not in DocumentParseSupport.parseStates, and
                // document already holds that last read.
                if (doc.optString("parseState") !in DocumentParseSupport.parseStates) break
                delay(PARSE_POLL_MS)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops; loaded then stays false, because
            // the line that sets it is not reached.
            throw e
        } catch (e: Exception) {
            // Any other failure, on the first read or a later one, clears document, so the caller
            // sees null with loaded true.
            document.value = null
        }
        loaded.value = true
    }
}

/**
 * The answer must carry a document object or getJSONObject throws. DocumentFetch turns that into a
 * null document, and the uploader lets it propagate after clearing uploading.
 */
private suspend fun getDocument(rpc: RpcClient, documentId: String): JSONObject =
    rpc.callWithRetry("/lima.files.v1.FilesService/GetDocument", JSONObject().put("documentId", documentId)).getJSONObject("document")

/** The preview dialog's card (DocumentParseSupport.showParseDialog) around documentPreviewContent. */
@Composable
internal fun ParseDialogContent(
    theme: LimaColors, parseState: String?, document: MutableState<JSONObject?>, loaded: MutableState<Boolean>,
    retrying: MutableState<Boolean>, retryError: MutableState<String?>, scope: CoroutineScope, rpc: RpcClient,
    documentId: String, refreshKey: MutableIntState, page: MutableIntState, pagePayload: MutableState<JSONObject?>,
) {
    Column(
        Modifier.clip(RoundedCornerShape(16.dp)).background(theme.card).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        documentPreviewContent(theme, parseState.orEmpty(), document, loaded, retrying, retryError, scope, rpc, documentId, refreshKey, page, pagePayload)()
    }
}

/**
 * Uploads a file that the system picker handed the composer (UriPickHandler): an image as a MediaService
 * asset (uploadImage: at most 1024 px and 2 MB), any other file as a document of the conversation
 * (DocumentUpload; a conversation not yet made goes by its provisional id as a new one), read again until the
 * service has parsed it. The item joins [attachments], the list SendMessageAction sends with the next message
 * (documentIds, imageIds); without [multiple] it takes the place of the items before it. The model's image
 * and file input are checked where the model is picked (ChatInputCallback kind 0).
 */
internal class ChatAttachmentUploader(
    private val context: Context,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") imagesAllowed: Boolean,
    private val rpc: RpcClient,
    private val conversation: ChatConversation,
    private val multiple: Boolean,
    private val attachments: MutableState<List<JSONObject>>,
    private val uploading: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            val existing = conversation.conversationId
            // A conversation not yet saved has an empty id. The upload then goes under the
            // provisional id, and DocumentUpload's last argument marks the conversation as new.
            val owner = existing.ifEmpty { conversation.provisionalId }
            // The content resolver's MIME type decides the kind: a type starting with image/ is an
            // image, and any other or unknown type goes as a document.
            var item = if (context.contentResolver.getType(uri).orEmpty().startsWith("image/")) {
                JSONObject().put("id", uploadImage(rpc, context, uri, "chat", owner)).put("type", "image")
                    .put("filename", uri.lastPathSegment.orEmpty().substringAfterLast('/'))
            } else {
                DocumentUpload(owner, "", context, uri, rpc, existing.isEmpty()).put("type", "document")
            }
            // With multiple false, the new item replaces the whole list. With multiple true it is
            // appended, so [a] with b becomes [a, b].
            attachments.value = (if (multiple) attachments.value else emptyList()) + item
            val id = item.optString("id")
            // Only documents are polled, and only while their parseState is in
            // DocumentParseSupport.parseStates; an image leaves the loop at once.
            while (item.optString("type") == "document" && item.optString("parseState") in DocumentParseSupport.parseStates) {
                delay(PARSE_POLL_MS)
                // A chip removed meanwhile is not read again.
                if (attachments.value.none { it.optString("id") == id }) break
                // The fresh read is tagged type document again, so the loop condition and the chip
                // still treat it as one.
                item = getDocument(rpc, id).put("type", "document")
                // The entry is replaced by id, keeping its place in the list and leaving other
                // items as they are.
                attachments.value = attachments.value.map { if (it.optString("id") == id) item else it }
            }
        } finally {
            // uploading is cleared on success, failure or cancellation alike; an exception still
            // propagates to the caller.
            uploading.value = false
        }
    }
}

/**
 * The composer's documents' previews (RecordingItem's chips only remove): one entry per document opens its
 * preview (DocumentParseSupport.showParseDialog: page text, retry, OCR); a closed preview's document is read
 * again (until parsed) into its chip, since its retry may have read it.
 */
@Composable
fun DocumentPreviews(rpc: RpcClient, attachments: MutableState<List<JSONObject>>) {
    val scope = rememberCoroutineScope()
    // Holds the id of the document whose preview is open, or null when none is.
    val preview = remember { mutableStateOf<String?>(null) }
    // Only items tagged document get a preview entry; images have none.
    val documents = attachments.value.filter { it.optString("type") == "document" }
    if (documents.isNotEmpty()) Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for (item in documents) TextButton(onClick = { preview.value = item.optString("id") }) { Text("پیش‌نمایش " + item.optString("filename")) }
    }
    // The dismiss callback closes the preview first, then rereads the document in the
    // composition's scope.
    preview.value?.let { id ->
        DocumentParseSupport.showParseDialog(rpc, id, 1) {
            preview.value = null
            scope.launch {
                val doc = mutableStateOf<JSONObject?>(null)
                // A throwaway loaded state is passed since only the document matters here; a
                // failed read leaves doc null and the chip unchanged.
                DocumentFetch(rpc, id, doc, mutableStateOf(false))()
                // map only changes existing entries, so a chip removed while the preview was open
                // is not put back.
                doc.value?.let { read -> attachments.value = attachments.value.map { if (it.optString("id") == id) read.put("type", "document") else it } }
            }
        }
    }
}
