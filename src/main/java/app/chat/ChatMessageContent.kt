/*
 * Renders one row of a chat list: it picks the entry at the given index, draws a job card for job
 * entries, a user-message view for entries whose role is ROLE_USER, and a reply view for all
 * others. Each branch derives display flags from the message JSON, the shared ChatSession and the
 * many state holders passed in, then builds its callbacks. A callback is reused from the composer
 * unless one of its compared inputs changed or nothing is stored yet. Every numeric key handed to
 * composer.V is followed later by a composer.p(false), so keys and closes stay paired.
 */
package app.chat

import app.json.JsonArrays
import app.media.JobCard
import app.media2.RpcClient
import org.json.JSONObject
import P.B
import P.L
import P.P
import P.V
import P.d
import P.f
import P.f0
import P.g
import P.h
import P.p
import S3.d
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Holds the list data plus the shared state holders that the row callbacks read and write; a is
 * called with the item scope, the row index, the composer and the caller's change bits, in that
 * order.
 */
internal class ChatMessageContent(
    private val items: List<ChatItem>,
    private val session: RpcClient,
    private val chatState: ChatSession,
    private val scope: p4.x_2,
    private val selectedId: String,
    private val isLast: Boolean,
    private val textState: MutableState<String>,
    private val inputState: MutableState<Boolean>,
    private val isEditable: Boolean,
    private val draftText: String,
    private val focusState: MutableState<Boolean>,
    private val listState: MutableIntState,
    private val scrollState: MutableState<Boolean>,
    private val menuState: MutableState<Boolean>,
    private val expandState: MutableState<String>,
    private val selectedState: MutableState<Boolean>,
    private val dialogState: MutableState<Boolean>,
    private val feedbackState: MutableIntState,
    private val savedState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val sheetState: MutableState<Boolean>,
    private val onAction: (Any?) -> Unit,
    private val maxWidth: Float,
    private val themeState: A0.w0,
    private val memoryState: TextToSpeechController,
    private val toolState: A0.D0_2,
    private val titleState: MutableState<JSONObject?>,
    private val memoriesState: MutableState<JSONObject?>,
    private val draftState: MutableState<String>,
    private val editState: MutableState<Boolean>,
    private val idState: MutableState<String>,
    private val mapState: MutableState<Map<String, String>>,
    private val contentState: MutableState<String>,
    private val hoverState: MutableIntState,
    private val feedbackOpen: MutableState<String?>,
    private val copyState: MutableState<String?>,
    private val shareState: MutableState<JSONObject?>,
) : Lambda<Any?>(4), g4.g_2 {

    // Each callback is cached in the composer's slot table and only rebuilt when one of its inputs changed.
    override fun a(scopeArg: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // The casts fail with ClassCastException if the caller passes arguments in any other order
        // or of other types.
        val lazyItem = scopeArg as x.c_2
        val index = (indexArg as Number).toInt()
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Bits 0x6 describe lazyItem; when the caller left them at zero, composer.f(lazyItem)
        // chooses 4 or 2 and the result is merged with the caller's bits.
        var dirty = if ((changed and 6) == 0) (if (composer.f(lazyItem)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            // Bits 0x30 describe the index in the same way, set to 32 or 16 from composer.d(index)
            // only when the caller gave no flag.
            dirty = dirty or if (composer.d(index)) 32 else 16
        }
        // Worked case: changed = 0x80 with both checks false gives dirty = 0x80|2|16 = 0x92 = 146,
        // so composer.P() runs in place of the body if composer.B() is true; with composer.f true
        // dirty is 0x86, masked 0x82, and the body runs.
        if ((dirty and 0x93) == 146 && composer.B()) {
            composer.P()
        } else {
            // An index outside items' range throws here, before any group is opened.
            val ChatItem = items[index]
            composer.V(352272137)
            composer.V(842642406)
            // Marker compared by identity against what composer.L() returns, to tell that no
            // callback has been stored yet.
            val empty = P.m_2.a
            if (ChatItem.isJob) {
                val json = ChatItem.message
                composer.V(842645593)
                val itemChanged = composer.h(ChatItem)
                var dismiss = composer.L()
                // The dismiss callback is rebuilt only when ChatItem itself changed or nothing is
                // stored; titleState is captured but not compared.
                if (itemChanged || dismiss === empty) {
                    dismiss = DispatchAction(ChatItem, 0, titleState)
                    composer.f0(dismiss)
                }
                composer.p(false)
                JobCard(session, json, false, dismiss as () -> Unit, null, null, null, composer, 0x180, 0x70)
                // Closes the group opened at 842642406, as the other branch does first; the one at
                // 352272137 closes below.
                composer.p(false)
            } else {
                composer.p(false)
                val json = ChatItem.message
                val msgs = chatState.messages()
                // isUser is true only when this message's id equals the id of the last (latest) entry
                // in messages(); an empty list gives false.
                val isUser = (msgs.lastOrNull() as JSONObject?)?.optString("id") == json.optString("id")
                // Role decides the branch: exactly "ROLE_USER" gets the user view, and any other
                // role, including a missing one, gets the reply view.
                val jobRef = json.optString("role") == "ROLE_USER"
                if (jobRef) {
                    composer.V(352601139)
                    val maxIdx = json.optString("content")
                    // The text shown and compared against memories comes from the message's
                    // "content" field after ContentParser.parse and o4.k_2.f1, not from the raw
                    // field.
                    val data = o4.k_2.f1(ContentParser.parse(maxIdx).d as String).toString()
                    val stable = json.optString("id")
                    val saved = AssistantUtils.sharedItems
                    val errorCode = memoriesState.value as JSONObject?
                    val pop = when {
                        errorCode == null || !errorCode.optBoolean("enabled") -> MemoryOfferState.Hidden
                        // Length is counted in code points: an emoji that takes two chars counts
                        // once; empty text (0) and text of 501 code points are both Hidden.
                        data.codePointCount(0, data.length) !in 1..500 -> MemoryOfferState.Hidden
                        // Each element of the "memories" array is cast to JSONObject, so a
                        // non-object entry throws rather than being skipped.
                        JsonArrays.toList(errorCode.optJSONArray("memories")).any { memory -> (memory as JSONObject).optString("content") == data } -> MemoryOfferState.Kept
                        (draftState.value as String?) == data -> MemoryOfferState.Saving
                        else -> MemoryOfferState.Offered
                    }
                    composer.V(842686354)
                    // The save callback depends on the derived text, so editing a message's
                    // content rebuilds it even when the state holders are unchanged.
                    val saveChanged = composer.h(scope) or composer.h(chatState) or composer.h(session) or composer.f(data)
                    var errorCode2 = composer.L()
                    if (saveChanged || errorCode2 === empty) {
                        errorCode2 = EntityState(
                            data,
                            draftState,
                            session,
                            memoriesState,
                            scope,
                            chatState,
                            editState
                        )
                        composer.f0(errorCode2)
                    }
                    composer.p(false)
                    val errorCode3 = stable == selectedId
                    val qual = errorCode3 && chatState.getMessages().length() > 0
                    // Trace: selectedId "a", message id "a", getMessages() with 3 entries and
                    // isLast false give canEdit true; isLast true or an empty message array gives
                    // false.
                    val canEdit = qual && !isLast
                    // True only for the message whose id idState currently holds, which the
                    // JsonIdSetter and ClearValueAction callbacks built below are given.
                    val uiState = (idState.value) == stable
                    composer.V(842694944)
                    val jsonChanged = composer.h(json)
                    var memories = composer.L()
                    if (jsonChanged || memories === empty) {
                        memories = JsonIdSetter(json, idState, 0)
                        composer.f0(memories)
                    }
                    composer.p(false)
                    composer.V(842697739)
                    var apply = composer.L()
                    // No inputs are compared here, so this callback is built once and then reused
                    // for the life of the stored slot.
                    if (apply === empty) {
                        apply = ClearValueAction(idState)
                        composer.f0(apply)
                    }
                    composer.p(false)
                    composer.V(842699836)
                    val sessionChanged = composer.h(chatState)
                    // Any change among these inputs, state holders, flags, scope, chatState or
                    // json, rebuilds the edit handler; idState and editState are passed in but not
                    // compared.
                    val editChanged = composer.f(textState) or sessionChanged or composer.f(inputState) or
                        composer.g(isEditable) or composer.f(draftText) or composer.f(focusState) or
                        composer.f(listState) or composer.f(scrollState) or composer.f(menuState) or
                        composer.f(expandState) or composer.f(selectedState) or composer.h(scope) or
                        composer.f(dialogState) or composer.f(feedbackState) or composer.f(savedState) or
                        composer.f(loadingState) or composer.f(sheetState) or composer.f(onAction) or composer.h(json)
                    var maxTags = composer.L()
                    if (editChanged || maxTags === empty) {
                        maxTags = EditMessageHandler(
                            json,
                            chatState,
                            isEditable,
                            draftText,
                            textState,
                            inputState,
                            focusState,
                            listState,
                            scrollState,
                            menuState,
                            idState,
                            expandState,
                            selectedState,
                            dialogState,
                            feedbackState,
                            onAction,
                            savedState,
                            loadingState,
                            sheetState,
                            scope,
                            editState
                        )
                        composer.f0(maxTags)
                    }
                    composer.p(false)
                    // May be null; it is passed through as the hint map.
                    val hintText = mapState.value as Map<*, *>?
                    composer.V(842709229)
                    var msg = composer.L()
                    // Like apply, this callback is built once, with no inputs compared.
                    if (msg === empty) {
                        msg = ChatCallback2(contentState, 0, hoverState)
                        composer.f0(msg)
                    }
                    composer.p(false)
                    composer.V(842711703)
                    // themeState is compared along with scope, chatState and session; editState is
                    // passed in without being compared.
                    val readOnlyChanged = composer.h(scope) or composer.h(chatState) or composer.h(session) or composer.h(themeState)
                    var readOnly = composer.L()
                    if (readOnlyChanged || readOnly === empty) {
                        readOnly = SessionCallback(session, themeState, scope, chatState, editState)
                        composer.f0(readOnly)
                    }
                    composer.p(false)
                    // The two trailing integers are passed through unchanged to renderMessage.
                    AssistantUtils.renderMessage(
                        pop,
                        errorCode2 as () -> Unit,
                        canEdit,
                        uiState,
                        memories as () -> Unit,
                        apply as () -> Unit,
                        maxTags as (Any?) -> Unit,
                        json,
                        session,
                        maxWidth,
                        hintText,
                        msg as (Any?) -> Unit,
                        readOnly as (Any?) -> Unit,
                        composer,
                        0x30000,
                        0x30
                    )
                    composer.p(false)
                } else {
                    composer.V(354715959)
                    // Combines the chat-wide streaming flag with whether this message is the
                    // latest entry in messages().
                    val bytesRead = chatState.isStreaming() && isUser
                    val jobPresent = (json.optString("status")) == "MESSAGE_STATUS_STREAMING"
                    // Streaming is shown only while the chat streams, the message is the latest
                    // one, and its own status is streaming.
                    val faiss = bytesRead && jobPresent
                    val document = !chatState.isStreaming() && !isLast && isUser
                    val faiss2 = json.optString("status") != "MESSAGE_STATUS_STREAMING"
                    // Follow-up actions show only when nothing streams or runs (isLast), the message
                    // is not still streaming, and it is the latest one.
                    val chunk2 = document && faiss2
                    val saved = AssistantUtils.sharedItems
                    // Null feedbackOpen or a different id gives false, so at most the row whose id
                    // matches shows its feedback open.
                    val buffer = (feedbackOpen.value) == json.optString("id")
                    val feedback = json.optString("feedback")
                    val order = json.optString("status")
                    // While streaming no feedback is passed; otherwise a missing "feedback" key
                    // gives "" through optString, not null.
                    val save =
                        if ((order) == "MESSAGE_STATUS_STREAMING") null else feedback
                    // Null when speech is neither speaking nor ready; otherwise it tells whether
                    // currentMessageId matches this id, e.g. "m1" against "m2" gives false.
                    val retry = if ((memoryState.speaking.value as Boolean) || memoryState.isReady()) ((memoryState.currentMessageId.value) == json.optString("id")) else null
                    composer.V(842742836)
                    // feedbackOpen is captured but not compared, unlike toolState, json and scope.
                    val toolChanged = composer.h(toolState) or composer.h(json) or composer.h(scope)
                    var parent = composer.L()
                    if (toolChanged || parent === empty) {
                        parent = DocumentImportAction(toolState, json, scope, feedbackOpen)
                        composer.f0(parent)
                    }
                    composer.p(false)
                    composer.V(842758160)
                    // This set omits focusState, listState, scrollState and menuState, which the
                    // reply handler is not given.
                    val sessionChanged = composer.h(chatState)
                    val editChanged = composer.f(textState) or sessionChanged or composer.f(inputState) or
                        composer.g(isEditable) or composer.f(draftText) or composer.f(expandState) or
                        composer.f(selectedState) or composer.h(scope) or composer.f(dialogState) or
                        composer.f(feedbackState) or composer.f(savedState) or composer.f(loadingState) or
                        composer.f(sheetState) or composer.f(onAction) or composer.h(json)
                    var decl = composer.L()
                    if (editChanged || decl === empty) {
                        decl = ReplyMessageHandler(
                            json,
                            chatState,
                            isEditable,
                            draftText,
                            textState,
                            inputState,
                            expandState,
                            selectedState,
                            dialogState,
                            feedbackState,
                            onAction,
                            savedState,
                            loadingState,
                            sheetState,
                            scope,
                            editState
                        )
                        composer.f0(decl)
                    }
                    composer.p(false)
                    composer.V(842770642)
                    // editState is captured without being compared; json, scope and chatState
                    // decide the rebuild.
                    val messageChanged = composer.h(json) or composer.h(scope) or composer.h(chatState)
                    var predicate = composer.L()
                    if (messageChanged || predicate === empty) {
                        predicate = SessionStore(json, chatState, scope, editState)
                        composer.f0(predicate)
                    }
                    composer.p(false)
                    composer.V(842785956)
                    // memoryState is checked with composer.f while json uses composer.h, matching
                    // how the other holders and objects are checked in this method.
                    val speechChanged = composer.f(memoryState) or composer.h(json)
                    var errorCode4 = composer.L()
                    if (speechChanged || errorCode4 === empty) {
                        errorCode4 = DispatchAction(
                            memoryState,
                            1,
                            json
                        )
                        composer.f0(errorCode4)
                    }
                    composer.p(false)
                    composer.V(842789933)
                    // Only scope, chatState and session are compared; copyState, shareState and
                    // editState are captured as first given.
                    val shareChanged = composer.h(scope) or composer.h(chatState) or composer.h(session)
                    var share = composer.L()
                    if (shareChanged || share === empty) {
                        share = ShareMessageAction(chatState, copyState, shareState, editState, scope, session)
                        composer.f0(share)
                    }
                    composer.p(false)
                    composer.V(842792850)
                    // Worked cases on dirty & 0xe: 4 gives 4 xor 6 = 2, but (dirty & 6) == 4 is
                    // true, so rebuild; 2 gives 4, not above 4, and the second test fails, so only
                    // themeState decides; 0 gives 6, so composer.f(lazyItem) decides.
                    val itemScopeChanged = (((dirty and 0xe) xor 6) > 4 && composer.f(lazyItem)) || (dirty and 6) == 4
                    val nodeChanged = itemScopeChanged or composer.h(themeState)
                    var node = composer.L()
                    if (nodeChanged || node === empty) {
                        node = AnalysisSplitter(lazyItem, themeState, contentState, hoverState)
                        composer.f0(node)
                    }
                    composer.p(false)
                    composer.V(842736971)
                    val statusChanged = composer.h(chatState) or composer.h(json)
                    var status = composer.L()
                    if (statusChanged || status === empty) {
                        // Built with null and 0 as its last two arguments; only chatState and json
                        // are compared for rebuilding.
                        status = SuspendLoader(
                            chatState,
                            json,
                            null,
                            0
                        )
                        composer.f0(status)
                    }
                    composer.p(false)
                    // The callbacks are cast back from the stored objects here; a stored value of
                    // another type would fail at these casts.
                    AssistantUtils.renderReply(
                        json,
                        faiss,
                        chunk2,
                        buffer,
                        parent as () -> Unit,
                        decl as () -> Unit,
                        save,
                        predicate as (Any?) -> Unit,
                        retry,
                        errorCode4 as () -> Unit,
                        share as (Any?) -> Unit,
                        node as (Any?) -> Unit,
                        status as (Any?) -> Unit,
                        composer,
                        0,
                        0
                    )
                    composer.p(false)
                }
                composer.p(false)
            }
        }
        // Always returns Unit, whether the body ran or the skip branch was taken.
        return Unit
    }
}
