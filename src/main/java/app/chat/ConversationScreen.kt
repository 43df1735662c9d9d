package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.assistant2.ChatKey
import app.assistant2.ChatNewKey
import app.assistant2.Destination
import app.chat.ui.ChatUi
import app.config.ChatConfig
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import app.media2.RpcClient
import app.ui.helpers.UiHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The chat model under the names its callers use (ChatConversation holds them all). */
typealias ChatSession = ChatConversation
typealias ConversationState = ChatConversation
typealias ConversationViewModel = ChatConversation

/** ChatStepLambda's reload: the conversation read again from the server. */
suspend fun ChatConversation.reload() = loadConversation()

/**
 * The conversation screen of a ChatKey (an existing conversation, loaded with its messages) or a
 * ChatNewKey (a new one, made by its first message): the message list (older pages on request) with edit on the questions
 * and regenerate on the last reply, and the composer whose send, stop and retry run through
 * SendMessageAction, RetryAction, EditMessageHandler and StreamingLambda on the ChatConversation.
 */
@Composable
fun ConversationScreen(rpc: RpcClient, destination: Destination, onBack: () -> Unit) {
    val newKey = destination as? ChatNewKey
    val conversation = remember(destination) {
        ChatConversation(rpc, (destination as? ChatKey)?.sessionId, UiHelpers.generateRequestId())
    }
    val scope = rememberCoroutineScope()
    val colors = LimaColors.current
    val input = remember(destination) { mutableStateOf(newKey?.key.orEmpty()) }
    val busy = remember { mutableStateOf(false) }
    val requestText = remember { mutableStateOf("") }
    val editing = remember { mutableStateOf<JSONObject?>(null) }
    val editText = remember { mutableStateOf("") }
    val documents = remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val options = rememberComposerOptions(rpc)
    // The conversation's study mode, once GetConversation has read it, becomes the composer's.
    LaunchedEffect(conversation.studyMode) {
        @Suppress("UNCHECKED_CAST")
        (BooleanStateCollector(conversation, options.studyMode, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    val modelId = options.modelId
    val off = remember { mutableStateOf(false) }
    val searchMode = options.searchMode
    val counter = remember { mutableIntStateOf(0) }
    val text = remember { mutableStateOf("") }
    val flag = remember { mutableStateOf(false) }
    LaunchedEffect(conversation) {
        try {
            conversation.loadConversation()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            conversation.error = UiHelpers.localizeError(e, "گفتگو باز نشد.")
        }
    }
    val send = SendMessageAction(
        false, null, conversation, busy, input, "", ChatConfig(), rpc, flag, flag, text, counter, scope, text,
        "OFF", options.deepThink.value, options.effort.value, newKey?.projectId, newKey?.assistantId, off, modelId, off,
        options.studyMode, searchMode, options.research, options.documents,
        documents, requestText, flag, flag, counter, {}, text,
    )
    val stop = RetryAction(conversation, scope, busy, 0)
    val voice = rememberVoiceKit(rpc, conversation, input)
    val messages = conversation.messages
    val lastReply = messages.lastOrNull()?.takeIf { it.optString("role") != "ROLE_USER" }
    // While a reply streams or the list is read again, only stop is offered.
    val idle = !conversation.streaming && !conversation.loading
    if (conversation.locked) return ChatUi.UnlockConversationScreen(rpc, conversation.conversationId) { scope.launch { runCatching { conversation.loadConversation() } } }
    Column(Modifier.fillMaxSize().background(colors.background).padding(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = "بازگشت") }
            Text("گفتگو", style = AppTypography.title, color = colors.foreground)
            Box(Modifier.weight(1f)); ConversationMenu(rpc, conversation, onBack)
        }
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Older pages are read on request while the service has more of them.
            if (conversation.nextPageToken.isNotEmpty()) item("older") {
                TextButton(onClick = { scope.launch { conversation.loadMoreMessages() } }, enabled = !conversation.loadingMore) { Text("پیام‌های قبلی") }
            }
            items(messages, key = { it.optString("id") }) { message ->
                val user = message.optString("role") == "ROLE_USER"
                Column(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                        .background(if (user) colors.brandSoft else colors.card).padding(10.dp),
                    horizontalAlignment = if (user) Alignment.End else Alignment.Start,
                ) {
                    if (editing.value === message) {
                        OutlinedTextField(editText.value, { editText.value = it }, Modifier.fillMaxWidth())
                        TextButton(onClick = {
                            editing.value = null
                            EditMessageHandler(
                                message, conversation, false, "", modelId, off, off, searchMode, off, flag, input,
                                requestText, busy, flag, counter, {}, flag, flag, flag, scope, flag,
                            )(editText.value)
                        }) { Text("ارسال دوباره") }
                    } else if (user) {
                        Text(message.optString("content"), style = AppTypography.body, color = colors.foreground)
                    } else {
                        app.content.renderMarkdown(message.optString("content"))
                        ReadAloudButton(voice, message)
                    }
                    if (editing.value !== message) MessageExtras(message, conversation, scope)
                    if (user && idle && editing.value == null) {
                        TextButton(onClick = { editText.value = message.optString("content"); editing.value = message }) { Text("ویرایش") }
                    }
                    if (message === lastReply && idle) {
                        TextButton(onClick = {
                            StreamingLambda(
                                message, conversation, false, "", modelId, off, requestText, busy, text,
                                mutableStateListOf<Any?>(), {}, text, text, text, scope, flag,
                            ).invoke()
                        }) { Text("ساختن دوباره") }
                    }
                }
            }
        }
        UsageAlert(rpc, conversation)
        conversation.error?.let { Text(it, color = colors.destructive, style = AppTypography.bodySmall) }
        if (conversation.statusText.isNotEmpty()) Text(conversation.statusText, style = AppTypography.caption, color = colors.mutedForeground)
        ComposerOptionsRow(options, conversation, input, documents.value)
        ComposerAttachments(rpc, conversation, documents)
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(input.value, { input.value = it }, Modifier.weight(1f), placeholder = { Text("از لیمایار بپرسید…") })
            if (conversation.streaming) {
                TextButton(onClick = { stop.invoke() }, enabled = !conversation.cancelling) { Text("توقف") }
            } else if (idle) {
                TextButton(onClick = { send() }) { Text("ارسال") }
            }
        }
        VoiceButtons(voice, send, { stop.invoke() })
    }
}
