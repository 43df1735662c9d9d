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
import app.touch.SessionStore
import app.touch.TextStyleState
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray

/**
 * Holds the state the chat list needs and passes it through unchanged. It owns none of this state;
 * the caller creates and keeps it.
 */
internal class BoxWithConstraintsContent(
    private val listState: LazyListState,
    private val conversationState: MutableState<JSONArray?>,
    private val messagesState: MutableState<List<ChatMessage>>,
    private val coroutineScope: CoroutineScope,
    private val viewModel: ChatSession,
    private val launcher: RpcClient,
    private val selectedChatId: MutableState<String?>,
    private val bottomSpacerRequests: List<ChatMessage>,
    private val loading: String,
    private val showScrollToBottomButton: Boolean,
    private val composerText: MutableState<String>,
    private val attachedImageUris: MutableState<List<PhotoItem>>,
    private val attachedDrawnImages: Boolean,
    private val policyConfirmMessageId: String,
    private val sendPreviewHtml: MutableState<String?>,
    private val sendCooldownSec: MutableIntState,
    private val loadingOlder: MutableState<Boolean>,
    private val hasMoreOlder: MutableState<Boolean>,
    private val editingMessage: MutableState<ChatMessage?>,
    private val editingIndex: MutableState<Int?>,
    private val showExportDialog: MutableState<Boolean>,
    private val pagerState: MutableIntState,
    private val shouldAutoScrollState: MutableState<ChatMessage?>,
    private val deleteConfirmRequest: MutableState<RpcClient?>,
    private val sendTimestamps: MutableState<Map<String, Long>>,
    private val onSearchRequested: (Any) -> Unit,
    private val sessionStore: SessionStore,
    private val speechController: TextToSpeechController,
    private val textStyleState: TextStyleState,
    private val activeTabState: MutableState<Any?>,
    private val pendingTtsRequest: MutableState<Any?>,
    private val initialScrollRequests: MutableState<Any?>,
    private val editConfirmRequest: MutableState<Any?>,
    private val deleteOperationState: MutableState<Any?>,
    private val navigateUpDestination: MutableState<Any?>,
    private val swipeOffsetState: MutableState<Any?>,
    private val scrollToBottomState: MutableState<Any?>,
    private val editStartState: MutableState<Any?>,
    private val scrollRequestCounter: MutableIntState,
    private val snackbarMessageState: MutableState<Any?>
) {
    // Lays the chat list out inside the caller's BoxWithConstraints; the scope supplies maxWidth,
    // so this must run as that scope's content lambda.
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val searchBoxPadding = 0.8f
        // Capped at 768dp to match the list's own max width, then scaled by 0.8. For example, a
        // 400dp screen gives 320, while any screen 768dp or wider gives 614.4. The result is
        // passed on as a plain Float, not as Dp.
        val searchBoxCornerRadius = minOf(scope.maxWidth, 768.dp).value * searchBoxPadding

        // Full-screen wrapper so the centered column has a sized parent.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // On wide screens the list stops at 768dp and is centred by the Box's TopCenter
            // alignment. On narrow screens it fills the full width.
            LazyColumn(
                state = listState,
                modifier = Modifier
                    .widthIn(max = 768.dp)
                    .fillMaxSize(),
                contentPadding = PaddingValues(16.dp, 24.dp, 16.dp, 24.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                // Every item is emitted by chatListContent, so the argument order must match its
                // parameter list. Several arguments share the MutableState<Any?> type, which means
                // a swap still compiles.
                chatListContent(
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
                )
            }
        }
    }


}
