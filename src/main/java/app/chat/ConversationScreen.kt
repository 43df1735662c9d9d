/*
 * Shows one conversation screen. It builds a ChatConversation keyed on the destination, remembers
 * the composer, voice and row states, and starts loaders for the conversation, its models, voice
 * settings, memories and document names. The layout is one column: a header, the message list from
 * BoxWithConstraintsContent, the model menu, writing prompts, document previews, voice buttons and
 * the composer. The artifact dialog, a job sheet and a document preview are drawn over the column
 * when the row states they read are set. A locked conversation shows only the unlock screen, which
 * reloads the conversation once it is unlocked.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import app.assistant2.ChatKey
import app.assistant2.ChatNewKey
import app.assistant2.Destination
import app.chat.ui.ChatUi
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import app.media.JobSheet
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
typealias ChatViewModel = ChatConversation

/** ChatStepLambda's reload: the conversation read again from the server. */
suspend fun ChatConversation.reload() = loadConversation()

/** chatInputSection's processing: a reply is being generated, so its bar offers to cancel. */
fun ChatConversation.isProcessing(): Boolean = streaming

/**
 * The conversation screen of a ChatKey (an existing conversation, loaded with its messages) or a ChatNewKey (a
 * new one, made by its first message): a header (back, the conversation menu), the first commit's message list
 * (BoxWithConstraintsContent laying out ChatListContent, its rows ChatMessageContent: questions with edit,
 * replies with their extras and regenerate, older pages on request) and its composer (ChatContent), around the
 * pieces the first commit does not place:
 * the model menu, a new chat's writing prompts, the artifacts dialog, a document's preview, the voice method and
 * the voice conversation.
 */
@Composable
fun ConversationScreen(rpc: RpcClient, destination: Destination, onBack: () -> Unit) {
    // This is null unless the destination is a ChatNewKey, whose key, projectId and assistantId
    // seed the input and the composer.
    val newKey = destination as? ChatNewKey
    // Keyed on destination, so opening another destination builds a new ChatConversation. A
    // ChatKey supplies its session id, any other destination passes null, and every build gets a
    // fresh request id.
    val conversation = remember(destination) {
        ChatConversation(rpc, (destination as? ChatKey)?.sessionId, UiHelpers.generateRequestId())
    }
    val scope = rememberCoroutineScope()
    val colors = LimaColors.current
    // Also keyed on destination, so a new chat starts with its key's text in the input, while an
    // existing conversation starts with an empty field.
    val input = remember(destination) { mutableStateOf(newKey?.key.orEmpty()) }
    // These states are not keyed on destination, so they keep their values if this composable
    // switches to another conversation.
    val busy = remember { mutableStateOf(false) }
    val requestText = remember { mutableStateOf("") }
    val documents = remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val options = rememberComposerOptions()
    val states = remember { ComposerStates() }
    // The conversation's study mode, once GetConversation has read it, becomes the composer's.
    LaunchedEffect(conversation.studyMode) {
        // BooleanStateCollector is cast to a suspend lambda and run in the effect's scope, and the
        // effect restarts whenever conversation.studyMode changes.
        @Suppress("UNCHECKED_CAST")
        (BooleanStateCollector(conversation, options.studyMode, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    val voice = rememberVoiceKit(rpc, conversation, input)
    // The row states are remembered once and shared by the message list, the artifact dialog, the
    // job sheet and the document preview.
    val rows = remember { MessageRowStates() }
    // Opened (listMemoriesCoroutine): the conversation read (an unfinished reply resumes), the composer's models, the
    // voice settings, and the memories (whether a question may be remembered).
    LaunchedEffect(conversation) {
        // Keyed on the conversation object, so it runs once per built conversation. Many states
        // are cast to MutableState<Any?> to fit the loader's parameter types.
        listMemoriesCoroutine(
            this, conversation, requestText as MutableState<Any?>, states.sending as MutableState<Any?>, voice.clip as MutableState<Any?>,
            voice.duration, {}, states.response as MutableState<Any?>, input as MutableState<Any?>, documents as MutableState<Any?>,
            rows.busy as MutableState<Any?>, rpc, options.models as MutableState<Any?>, options.modelId as MutableState<Any?>,
            voice.settings, rows.memories as MutableState<Any?>,
        )
    }
    // The conversation's documents' names.
    LaunchedEffect(conversation.conversationId) { listDocumentsCoroutine(conversation.conversationId, rpc, rows.documentNames) }
    // The list state is remembered across recompositions, so the list keeps its scroll position.
    val listState = rememberLazyListState()
    val artifacts = rememberArtifacts(conversation)
    val messages = conversation.messages
    // idle is false while a reply streams or the conversation loads, and the list receives its
    // negation as its busy flag.
    val idle = !conversation.streaming && !conversation.loading
    // This is an early return, so while the conversation is locked nothing else on the screen
    // composes. runCatching keeps a failed reload inside the unlock callback from escaping the
    // launched coroutine.
    if (conversation.locked) return ChatUi.UnlockConversationScreen(rpc, conversation.conversationId) { scope.launch { runCatching { conversation.loadConversation() } } }
    Column(Modifier.fillMaxSize().background(colors.background).padding(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = "بازگشت") }
            Text("گفتگو", style = AppTypography.title, color = colors.foreground)
            // The weighted empty Box pushes the conversation menu to the row's end.
            Box(Modifier.weight(1f)); ConversationMenu(rpc, conversation, onBack)
        }
        // The message list as the first commit lays it out (BoxWithConstraintsContent: ChatListContent at most
        // 768dp wide, a question's bubble at most 0.8 of that).
        val list = BoxWithConstraintsContent(
            listState, rememberUsageChip(rpc, conversation), artifacts, scope, conversation, rpc, rows.scrollTarget,
            AssistantUtils.buildChatItems(conversation, rows.generations),
            messages.lastOrNull { it.optString("role") == "ROLE_USER" }?.optString("id").orEmpty(), !idle, options.modelId,
            options.deepThink, false, options.effort.value, options.studyMode, options.searchMode, options.research,
            options.documents, requestText, states.sending, states.flag, states.counter, states.flag, states.flag, states.flag, {},
            LocalUriHandler.current, voice.controller, LocalClipboardManager.current, rows.artifactId, rows.artifactVersion, rows.busy,
            rows.job, rows.memories, rows.memoryText, rows.editing, rows.documentNames, rows.document, rows.page, rows.copied,
        )
        // The list lambda is given the last ROLE_USER message's id (empty when there is none). It
        // runs inside this box, which takes all the height the other rows leave, so the menus and
        // the composer stay at the bottom.
        BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) { list(this) }
        ModelMenu(options, conversation, documents)
        WritingPrompts(conversation, input, options.studyMode.value)
        DocumentPreviews(rpc, documents)
        VoiceButtons(voice)
        // The composer gets the new chat's projectId and assistantId, and both are null for an
        // existing conversation.
        ConversationComposer(rpc, conversation, input, busy, requestText, documents, options, voice, states, newKey?.projectId, newKey?.assistantId, onBack)
    }
    // The dialog is drawn after the column so it sits above it, and it shows whatever artifact id
    // and version the row actions have set.
    ArtifactDialog(conversation, artifacts, rows.artifactId, rows.artifactVersion, rows.busy, scope, rpc)
    // The sheet shows while rows.job holds a job, and dismissing it clears the state, which
    // removes the sheet on the next composition.
    rows.job.value?.let { JobSheet({ rows.job.value = null }, it, rpc) }
    // A document opened from a reply's chip or source: its page in the preview.
    if (rows.document.value.isNotEmpty()) DocumentParseSupport.showParseDialog(rpc, rows.document.value, rows.page.intValue) { rows.document.value = "" }
}

/** The message list's states that only its rows read and write. */
internal class MessageRowStates {
    val generations = mutableStateOf<List<JSONObject>>(emptyList())
    val artifactId = mutableStateOf<String?>(null)
    val artifactVersion = mutableStateOf<JSONObject?>(null)
    val busy = mutableStateOf(false)
    val scrollTarget = mutableStateOf<Int?>(null)
    val job = mutableStateOf<JSONObject?>(null)
    val memories = mutableStateOf<JSONObject?>(null)
    val memoryText = mutableStateOf("")
    val editing = mutableStateOf("")
    /**
     * Filled by listDocumentsCoroutine whenever the conversation id changes, and read by the rows.
     */
    val documentNames = mutableStateOf<Map<String, String>>(emptyMap())
    /**
     * An empty value means no preview is open, and the preview's dismissal sets it back to empty.
     */
    val document = mutableStateOf("")
    /**
     * The page starts at 1 and goes to the preview dialog together with the document.
     */
    val page = mutableIntStateOf(1)
    val copied = mutableStateOf<String?>(null)
}
