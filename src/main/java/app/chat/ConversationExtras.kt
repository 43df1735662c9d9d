/*
 * Provides the open conversation's header menu and its exports. ConversationMenu reads a short
 * summary (title, pin, lock) with GetConversation and draws nothing while that is unread or the
 * conversation is locked. Its rename, move, share, lock and delete dialogs run their actions
 * through one launcher that shows failures as a message, and bumping reload after an action reads
 * the summary again. The Markdown export goes through a document picker and ResultHandler,
 * buildTranscriptMarkdown renders the text, and ConversationActionContinuation turns off a share
 * link.
 */
package app.chat

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.assistant2.ConversationSummary
import app.assistant2.LoadProjectsTask
import app.assistant2.RemoveConversationFromProject
import app.chat.ui.ChatUi
import app.lima.theme.AppDialog
import app.lima.theme.AppTypography
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.lima.theme.ErrorText
import app.lima.theme.LimaButton
import app.lima.theme.MenuItem
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject

/** One message of an exported conversation. */
data class ChatMessage(val role: String, val content: String)

/** The conversation as Markdown: its title, then each message under who wrote it. */
fun buildTranscriptMarkdown(title: String, messages: List<ChatMessage>): String = buildString {
    /**
     * For title T and one user message " hi ", the output is "# T", a blank line, the user label,
     * a blank line, "hi" and a final blank line.
     */
    append("# ").append(title).append("\n\n")
    for (message in messages) {
        // Only ROLE_USER gets the user label; every other role is labelled as the assistant.
        append(if (message.role == "ROLE_USER") "**شما:**" else "**لیمایار:**").append("\n\n")
        // Content is trimmed so the blank lines between messages stay even.
        append(message.content.trim()).append("\n\n")
    }
}

/** ChatCallback kind 2's export: the messages as Markdown ([buildTranscriptMarkdown] under the screen's title) written to [out]. */
object ConversationExport {
    /**
     * Only role and content are kept, and missing keys become empty strings. toByteArray encodes
     * as UTF-8, and out is written but neither flushed nor closed here.
     */
    fun writeMarkdownExport(messages: List<JSONObject>, out: java.io.OutputStream) =
        out.write(buildTranscriptMarkdown("گفتگو", messages.map { ChatMessage(it.optString("role"), it.optString("content")) }).toByteArray())
}

/**
 * The share dialog's "turn off link" (CallbackAction kind 2): the link stops working
 * (UnshareConversation) and [state] loses the token. [completion] is the unused completion of its
 * compiled form; [mode] 0 is this form (ActionRunner kind 2's mode 1 is not in the build).
 */
class ConversationActionContinuation(
    private val rpc: RpcClient,
    private val conversationId: String,
    private val state: MutableState<*>,
    completion: kotlin.coroutines.Continuation<*>?,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // The link is turned off first, so if the call throws, state keeps its token; mode is
        // never read.
        rpc.callWithRetry("/lima.chat.v1.ChatService/UnshareConversation", JSONObject().put("conversationId", conversationId))
        (state as MutableState<Any?>).value = ""
    }
}

/** The conversation's title, pin and lock as the list shows them, read with one message (GetConversation). */
private suspend fun loadSummary(rpc: RpcClient, conversationId: String): ConversationSummary {
    // One message is enough because only header fields are read, and the conversation's unlock
    // token from UnlockTokenHelper goes with the request.
    val response = rpc.callWithRetry(
        "/lima.chat.v1.ChatService/GetConversation",
        JSONObject().put("conversationId", conversationId).put("pageSize", 1).put("omitReasoning", true)
            .put("unlockToken", UnlockTokenHelper.token(conversationId)),
    ).optJSONObject("conversation") ?: JSONObject()
    // A missing conversation object reads as an empty one: empty title, not pinned, not locked.
    return ConversationSummary(conversationId, response.optString("title"), "", "", response.optBoolean("pinned"), response.optBoolean("locked"))
}

/**
 * The conversation screen's header menu (ComposeLambda kind 3) with the dialogs it opens: rename,
 * move to a project, share link, save as a Markdown file, lock with a password, delete ([onBack]
 * after). A lock set while the conversation is open locks the screen (ValueChangeHandler).
 */
@Composable
fun ConversationMenu(rpc: RpcClient, conversation: ChatConversation, onBack: () -> Unit) {
    val id = conversation.conversationId
    val revision = ConversationDrafts.revisions.value
    // opened keeps the revision seen when this conversation was first shown. ValueChangeHandler
    // runs only for a later revision that is a different object, compared by identity.
    val opened = remember(conversation) { revision }
    LaunchedEffect(revision) { if (revision !== opened) ValueChangeHandler(revision, conversation).handle() }
    val reload = remember { mutableIntStateOf(0) }
    val summary = remember(id) { mutableStateOf<ConversationSummary?>(null) }
    // The summary is read again when the id or the lock changes or reload is bumped; an unsaved or
    // locked conversation is not read.
    LaunchedEffect(id, conversation.locked, reload.intValue) {
        if (id.isNotEmpty() && !conversation.locked) {
            try {
                summary.value = loadSummary(rpc, id)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                // Locked meanwhile, or not read: the menu waits for the next read.
            }
        }
    }
    val current = summary.value
    // Until a summary is read, or while the conversation is locked, the menu draws nothing.
    if (current == null || conversation.locked) return
    val scope = rememberCoroutineScope()
    val session = remember(rpc) { app.assistant2.ChatSession(rpc) }
    val menu = remember { mutableStateOf(false) }
    val draft = remember { mutableStateOf("") }
    // Five flags in the order rename, move, share, lock, delete, matching the destructuring below.
    val dialogs = List(5) { remember { mutableStateOf(false) } }
    val (renameOpen, moveOpen, shareOpen, lockOpen, deleteOpen) = dialogs
    val failure = remember { mutableStateOf<String?>(null) }
    // Every menu action runs in the composition's scope. Cancellation still propagates, and any
    // other failure becomes a message under the menu, so the rest of that block is skipped.
    val run = { block: suspend () -> Unit ->
        scope.launch {
            try {
                block()
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                failure.value = ChatUi.getUnlockErrorMessage(e)
            }
        }
    }
    // The export: the picked file gets the conversation (ConversationLoader); a cancelled pick drops it.
    val context = LocalContext.current
    // The id and title pair shared by FileNameCallback and ResultHandler, which both get this
    // state.
    val pending = remember { mutableStateOf<Pair<String, String>?>(null) }
    // ResultHandler kind 0 takes the pick, on the main thread, where ConversationLoader shows its toasts.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/markdown")) { uri: Uri? ->
        ResultHandler(scope + kotlinx.coroutines.Dispatchers.Main, pending, rpc, context, 0)(uri)
    }
    Box {
        IconButton(onClick = { menu.value = true }) { Icon(Icons.Filled.MoreVert, contentDescription = "گزینه‌های گفتگو") }
        DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
            // Pinning flips the summary's pinned value and bumps reload so the menu shows the
            // result; export hands the id and title to FileNameCallback.
            ComposeLambda(
                current, { run { session.setConversationPinned(id, !current.pinned); reload.intValue++ } }, draft,
                { FileNameCallback(picker, 0, pending)(id, current.title) }, menu, renameOpen, moveOpen, shareOpen, lockOpen, deleteOpen,
            )(this)
        }
    }
    failure.value?.let { ErrorText(it) }
    // Rename saves the trimmed draft, closes and rereads the summary. If the call fails, the
    // dialog stays open and the error shows.
    if (renameOpen.value) AssistantUtils.ChatScreen("\u062a\u063a\u06cc\u06cc\u0631 \u0646\u0627\u0645", draft.value, "ذخیره", "انصراف", { draft.value = it as String },
        { run { session.renameConversation(id, draft.value.trim()); renameOpen.value = false; reload.intValue++ } }, { renameOpen.value = false })
    if (deleteOpen.value) AppDialog({ deleteOpen.value = false }) {
        Text(current.title, style = AppTypography.title)
        Row {
            // onBack runs only after the delete succeeds, since a failure skips the rest of the
            // block.
            LimaButton({ run { session.deleteConversation(id); deleteOpen.value = false; onBack() } }, "\u062d\u0630\u0641", ButtonVariant.Destructive, ButtonSize.Sm)
            LimaButton({ deleteOpen.value = false }, "انصراف", ButtonVariant.Ghost, ButtonSize.Sm)
        }
    }
    if (moveOpen.value) MoveDialog(rpc, id, scope) { moveOpen.value = false }
    if (shareOpen.value) ChatUi.ShareDialog(rpc, id) { shareOpen.value = false }
    // The password states are remembered inside this branch, so they are dropped when the dialog
    // closes and start empty on the next open.
    if (lockOpen.value) {
        val currentPassword = remember { mutableStateOf("") }
        val newPassword = remember { mutableStateOf("") }
        val repeatPassword = remember { mutableStateOf("") }
        val error = remember { mutableStateOf<String?>(null) }
        val busy = remember { mutableStateOf(false) }
        // After a lock change, reload is bumped so the summary's locked flag is read again.
        val onLocked: (Any?) -> Unit = { reload.intValue++ }
        // Confirming needs a new password of 4 to 64 characters equal to its repeat: "abc" has 3
        // and is refused, while "abcd" typed twice passes. onLocked is cast to the String callback
        // PasswordSettingsDialog takes.
        @Suppress("UNCHECKED_CAST")
        val content = PasswordSettingsDialog(
            current.locked, currentPassword, error, busy, newPassword, repeatPassword, scope, rpc, id, onLocked as (String) -> Unit,
            { lockOpen.value = false }, newPassword.value.length in 4..64 && newPassword.value == repeatPassword.value,
        )
        AppDialog({ lockOpen.value = false }) { content(this) }
    }
}

/** The project picker: the user's projects (LoadProjectsTask), "no project" and close; a pick moves the conversation and closes (ActionRunner kind 4). */
@Composable
private fun MoveDialog(rpc: RpcClient, conversationId: String, scope: CoroutineScope, onClose: () -> Unit) {
    val projects = remember { mutableStateOf<List<JSONObject>?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(true) }
    // Projects load once per opening of the dialog, since the effect is keyed on Unit.
    LaunchedEffect(Unit) { LoadProjectsTask(projects, error, loading, rpc).invoke() }
    AppDialog(onClose) {
        Text("\u0627\u0646\u062a\u0642\u0627\u0644 \u0628\u0647 \u067e\u0631\u0648\u0698\u0647", style = AppTypography.title)
        Column(Modifier.heightIn(max = 320.dp).verticalScroll(rememberScrollState())) {
            for (project in projects.value.orEmpty()) {
                // A project pick goes to ActionRunner with onClose, so a successful move closes
                // the dialog.
                MenuItem(project.optString("name"), { ActionRunner(scope, loading, rpc, conversationId, project, onClose, error)() })
            }
            MenuItem("\u0628\u062f\u0648\u0646 \u067e\u0631\u0648\u0698\u0647", {
                // loading is set before the removal starts, so the dialog shows busy at once;
                // RemoveConversationFromProject gets the same state.
                loading.value = true
                scope.launch { RemoveConversationFromProject(rpc, conversationId, onClose, error, loading).invoke() }
            })
        }
        error.value?.let { ErrorText(it) }
        LimaButton(onClose, "\u0628\u0633\u062a\u0646", ButtonVariant.Outline, ButtonSize.Sm)
    }
}
