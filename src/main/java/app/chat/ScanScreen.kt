/*
 * Builds the scan screen's state and layout. The system document picker feeds an
 * AttachmentHandler, which fills the picked pages, loading, progress and notice states. The send
 * button hands the pages, the instruction and the chosen model to a MultiFactoryAction, which
 * fills the replies, status, error and conversation id. All state is remembered here and passed to
 * those handlers as MutableState objects, often cast to MutableState<Any?> so they can write it.
 * The pick and send buttons are both disabled while either loading or sending is true. The
 * typealiases give the scan's page, progress and instruction types the names its helpers use.
 */
package app.chat

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.lima.theme.AppButton
import app.lima.theme.LimaColors
import app.media2.RpcClient
import kotlinx.coroutines.launch

/** A page that PdfPageRenderer drew from a PDF into a JPEG file. */
internal typealias ScannedPage = DrawnItem

/** PdfPageRenderer's progress: UiCallbacks kind 0 writes "page x of y" into its state. */
typealias PageRenderListener = UiCallbacks

/** One page of a scan as ChunkedMessageSender sends it: a picked image (PhotoItem) or a drawn PDF page. */
typealias DocumentPage = LabelProvider

/** What the user asks of a scanned document; each part's message carries it (d_2.D0). */
typealias Document = String

/**
 * The scan page (ScanDestination, the main screen's "scan document" tile): images or a PDF from the system
 * picker (FilePickerLauncher kind 1) become at most 30 pages (AttachmentHandler kind 1: AttachmentLoader),
 * and ChunkedMessageSender sends them four a part with the instruction to the model picked as the composer
 * picks it (ModelChip, on the composer's default), showing each part's reply.
 */
@Composable
fun ScanScreen(rpc: RpcClient, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val notice = remember { mutableStateOf<String?>(null) }
    // Nullable so the attachment handler can write it through MutableState<Any?>. The buttons test
    // != true, so null counts as not loading.
    val loading = remember { mutableStateOf<Boolean?>(false) }
    val pages = remember { mutableStateOf<List<LabelProvider?>>(emptyList()) }
    val progress = remember { mutableStateOf<Any?>(null) }
    val options = rememberComposerOptions()
    // Reruns whenever options changes. runCatching drops a load failure, so the screen still works
    // with whatever model list options already holds.
    LaunchedEffect(options) { runCatching { loadModels(options.models, options.modelId, rpc) } }
    // Holds a refused model pick's message (ChatInputCallback shows it on a conversation).
    val picks = remember { ChatConversation(rpc, null, "") }
    val instruction = remember { mutableStateOf<Document>("") }
    val sending = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val replies = remember { mutableStateOf<List<String>>(emptyList()) }
    val conversationId = remember { mutableStateOf<String?>(null) }
    val status = remember { mutableStateOf<String?>(null) }
    @Suppress("UNCHECKED_CAST")
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) {
        // Each picker result goes to a new AttachmentHandler built with the current states; the
        // result is an empty list when the user cancels.
        AttachmentHandler(scope, context, notice as MutableState<Any?>, loading as MutableState<Any?>, pages as MutableState<Any?>, progress).invoke(it)
    }
    Column(
        Modifier.fillMaxSize().background(LimaColors.current.background).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = "بازگشت") }
        AppButton(onClick = { FilePickerLauncher(picker, 1).invoke() }, text = "انتخاب عکس یا PDF", enabled = loading.value != true && !sending.value)
        Text("صفحه‌ها: ${com.bumptech.glide.d_2.h0(pages.value.size)}")
        (progress.value ?: notice.value ?: status.value ?: error.value ?: picks.error)?.let { Text(it.toString()) }
        OutlinedTextField(value = instruction.value, onValueChange = { instruction.value = it }, label = { Text("دستور") })
        ModelChip(options, picks)
        AppButton(
            onClick = MultiFactoryAction(scope, rpc, options.modelId, sending, error, replies, conversationId, pages, status, context, instruction) as () -> Unit,
            text = "فرستادن",
            enabled = pages.value.isNotEmpty() && loading.value != true && !sending.value,
        )
        replies.value.forEach { Text(it) }
    }
}
