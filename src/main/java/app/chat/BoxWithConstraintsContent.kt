/*
 * Lays out the chat message list inside a BoxWithConstraints: a full-size box top-centers a
 * LazyColumn capped at 768dp wide, and every row in it comes from ChatListContent. The class keeps
 * no logic or state of its own. It holds the caller's states, list state, coroutine scope,
 * callbacks and services, and hands them on unchanged, so ChatListContent reads and writes the
 * same objects the caller observes. The only value made here is a width-derived float, recomputed
 * from the scope's maxWidth on each composition.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.media2.RpcClient
import androidx.compose.ui.platform.UriHandler as SessionStore
import androidx.compose.ui.platform.ClipboardManager as TextStyleState
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray

/**
 * Every parameter is owned by the caller and is only forwarded, never read or changed here.
 * sessionStore and textStyleState are the Compose UriHandler and ClipboardManager under import
 * aliases.
 */
internal class BoxWithConstraintsContent(
    private val listState: LazyListState,
    private val conversationState: MutableState<LabeledOption?>,
    private val messagesState: MutableState<List<JSONObject>>,
    private val coroutineScope: CoroutineScope,
    private val viewModel: ChatSession,
    private val launcher: RpcClient,
    private val selectedChatId: MutableState<Int?>,
    private val bottomSpacerRequests: List<ChatItem>,
    private val loading: String,
    private val showScrollToBottomButton: Boolean,
    private val composerText: MutableState<String>,
    private val attachedImageUris: MutableState<Boolean>,
    private val attachedDrawnImages: Boolean,
    private val policyConfirmMessageId: String,
    private val sendPreviewHtml: MutableState<Boolean>,
    private val sendCooldownSec: MutableIntState,
    private val loadingOlder: MutableState<Boolean>,
    private val hasMoreOlder: MutableState<Boolean>,
    private val editingMessage: MutableState<String>,
    private val editingIndex: MutableState<Boolean>,
    private val showExportDialog: MutableState<Boolean>,
    private val pagerState: MutableIntState,
    private val shouldAutoScrollState: MutableState<Boolean>,
    private val deleteConfirmRequest: MutableState<Boolean>,
    private val sendTimestamps: MutableState<Boolean>,
    private val onSearchRequested: (Any?) -> Unit,
    private val sessionStore: SessionStore,
    private val speechController: TextToSpeechController,
    private val textStyleState: TextStyleState,
    private val activeTabState: MutableState<String?>,
    private val pendingTtsRequest: MutableState<JSONObject?>,
    private val initialScrollRequests: MutableState<Boolean>,
    private val editConfirmRequest: MutableState<JSONObject?>,
    private val deleteOperationState: MutableState<JSONObject?>,
    private val navigateUpDestination: MutableState<String>,
    private val swipeOffsetState: MutableState<String>,
    private val scrollToBottomState: MutableState<Map<String, String>>,
    private val editStartState: MutableState<String>,
    private val scrollRequestCounter: MutableIntState,
    private val snackbarMessageState: MutableState<String?>
) {
    // As an operator invoke, an instance is called like a content lambda with the enclosing
    // BoxWithConstraintsScope, which supplies the maxWidth used below.
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Fraction of the capped width kept for the value below.
        val searchBoxPadding = 0.8f
        // The available width, capped at the same 768dp as the list, times the factor above, so it
        // is 80% of the column's width. A 400dp width gives 320f, while a 1000dp width is capped
        // and gives 614.4f.
        val searchBoxCornerRadius = minOf(scope.maxWidth, 768.dp).value * searchBoxPadding

        // Full-screen wrapper so the centered column has a sized parent.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // Sharing listState with the caller lets the scroll position be read and driven from
            // outside this composable. Content is padded 16dp at the sides and 24dp at top and
            // bottom, with 24dp between items. On narrow screens fillMaxSize makes the column the
            // full width; past 768dp it stops growing and the outer box keeps it centered.
            LazyColumn(
                state = listState,
                modifier = Modifier
                    .widthIn(max = 768.dp)
                    .fillMaxSize(),
                contentPadding = PaddingValues(16.dp, 24.dp, 16.dp, 24.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                // Every item is emitted by ChatListContent, so the argument order must match its
                // parameter list. Several arguments share the MutableState<Any?> type, which means
                // a swap still compiles.
                ChatListContent(
                    viewModel,
                    bottomSpacerRequests,
                    conversationState,
                    messagesState,
                    coroutineScope,
                    launcher,
                    activeTabState,
                    pendingTtsRequest,
                    initialScrollRequests,
                    listState,
                    selectedChatId,
                    loading,
                    showScrollToBottomButton,
                    composerText,
                    attachedImageUris,
                    attachedDrawnImages,
                    policyConfirmMessageId,
                    sendPreviewHtml,
                    sendCooldownSec,
                    loadingOlder,
                    hasMoreOlder,
                    editingMessage,
                    editingIndex,
                    showExportDialog,
                    pagerState,
                    shouldAutoScrollState,
                    deleteConfirmRequest,
                    sendTimestamps,
                    onSearchRequested,
                    searchBoxCornerRadius,
                    sessionStore,
                    speechController,
                    textStyleState,
                    editConfirmRequest,
                    deleteOperationState,
                    navigateUpDestination,
                    swipeOffsetState,
                    scrollToBottomState,
                    editStartState,
                    scrollRequestCounter,
                    snackbarMessageState
                )(this)
            }
        }
    }


}
