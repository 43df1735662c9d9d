/*
 * Builds the chat's lazy list content. Up to three header items come first, each only when its
 * state has something to show: the assistant chip, the artifacts section and the older-messages
 * button. One item per message follows, rendered by ChatMessageContent. Apart from those checks
 * and the message list, the held states and callbacks are not read here; they are passed through
 * to the child composables.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.media2.RpcClient
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import x.items

/**
 * Go by the types rather than the names: theme is the UriHandler, colors the
 * TextToSpeechController and typography the ClipboardManager, while sendEnabled holds a String and
 * inputText a Boolean.
 */
internal class ChatListContent(
    private val viewModel: ConversationViewModel,
    private val messages: List<ChatItem>,
    private val assistantChip: MutableState<LabeledOption?>,
    private val artifacts: MutableState<List<JSONObject>>,
    private val session: CoroutineScope,
    private val sessionParams: RpcClient,
    private val artifactPanel: MutableState<String?>,
    private val artifactList: MutableState<JSONObject?>,
    private val artifactSelection: MutableState<Boolean>,
    private val listState: LazyListState,
    private val scrollTarget: MutableState<Int?>,
    private val title: String,
    private val isLoading: Boolean,
    private val sendEnabled: MutableState<String>,
    private val inputText: MutableState<Boolean>,
    private val isRecording: Boolean,
    private val placeholder: String,
    private val attachments: MutableState<Boolean>,
    private val attachmentState: MutableIntState,
    private val errorMessage: MutableState<Boolean>,
    private val quotaState: MutableState<Boolean>,
    private val retryAction: MutableState<String>,
    private val cancelAction: MutableState<Boolean>,
    private val menuVisible: MutableState<Boolean>,
    private val menuState: MutableIntState,
    private val dialogState: MutableState<Boolean>,
    private val pickerState: MutableState<Boolean>,
    private val soundState: MutableState<Boolean>,
    private val onSend: (Any?) -> Unit,
    private val fontScale: Float,
    private val theme: UriHandler,
    private val colors: TextToSpeechController,
    private val typography: ClipboardManager,
    private val contentPadding: MutableState<JSONObject?>,
    private val spacing: MutableState<JSONObject?>,
    private val shapes: MutableState<String>,
    private val elevation: MutableState<String>,
    private val density: MutableState<Map<String, String>>,
    private val layoutDirection: MutableState<String>,
    private val focusState: MutableIntState,
    private val scrollState: MutableState<String?>,
) : (LazyListScope) -> Unit {

    override fun invoke(p1: LazyListScope) {
        val chip = (assistantChip).value
        // Header items use fixed keys so the lazy list keeps their identity as messages change.
        // The order of these calls is their order on screen.
        if (!(chip == null)) p1.item(key = "assistant-chip") { app.chat.UsageSection(chip) }
        if (!(artifacts).value.isEmpty()) p1.item(key = "artifacts") { app.chat.ui.ArtifactsSection(viewModel, artifacts, artifactPanel, artifactList, artifactSelection, session, sessionParams) }
        // The older-messages button appears only while the view model has a non-empty olderCursor.
        if (viewModel.olderCursor.isNotEmpty()) p1.item(key = "older") { app.chat.ui.OlderMessagesButton(viewModel, session, listState, scrollTarget, assistantChip, artifacts) }
        run {
            val mappedHelp = ChatListKey(3)
            // The count is read from messages once per invocation, and the key, content-type and
            // content providers all receive that same list.
            val itemCount = messages.size
            val keyDispatchAction1 = ListKeyProvider(mappedHelp, 8, messages)
            val keyDispatchAction2 = ListTypeProvider(0, messages)
            val itemContent5 = ChatMessageContent(messages, sessionParams, viewModel, session, title, isLoading, sendEnabled, inputText, isRecording, placeholder, attachments, attachmentState, errorMessage, quotaState, retryAction, cancelAction, menuVisible, menuState, dialogState, pickerState, soundState, onSend, fontScale, theme, colors, typography, contentPadding, spacing, shapes, artifactSelection, elevation, density, layoutDirection, focusState, scrollState, artifactPanel, artifactList)
            // Passing a contentType lets Compose reuse item compositions between messages that
            // share a type.
            p1.items(count = itemCount, key = keyDispatchAction1, contentType = keyDispatchAction2, itemContent = (itemContent5))
        }
    }
}
