/*
 * Two composables drawn above the message list: a scrolling row of artifact chips and a button
 * that reads an older page of messages. Both take their state as MutableState holders owned by the
 * caller, so whatever the actions write shows on the caller's screen. Both hand the real work to
 * action objects, SearchQueryHandler and ScrollToItem, which get the same scope and RPC client.
 */
package app.chat.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ChatConversation
import app.chat.LabeledOption
import app.chat.ScrollToItem
import app.chat.SearchQueryHandler
import app.lima.theme.AppChip
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The conversation's artifacts above its messages: a chip for each (its title), the open one marked; a tap
 * opens it at its current version (SearchQueryHandler), which the artifact dialog (ArtifactDialog) shows.
 */
@Composable
internal fun ArtifactsSection(
    chat: ChatConversation,
    artifacts: MutableState<List<JSONObject>>,
    selectedId: MutableState<String?>,
    version: MutableState<JSONObject?>,
    busy: MutableState<Boolean>,
    scope: CoroutineScope,
    rpc: RpcClient,
) {
    // The row scrolls sideways, so any number of artifacts fits on one line without wrapping.
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for (artifact in artifacts.value) {
            // A blank or missing title falls back to a fixed label. A chip is marked when its id
            // equals selectedId, so a null selection marks none.
            AppChip(artifact.optString("title").ifBlank { "بدون عنوان" }, artifact.optString("id") == selectedId.value) {
                // A new handler is built on each tap and called with the artifact's id. A missing
                // id is passed on as an empty string.
                SearchQueryHandler(chat, selectedId, version, busy, scope, rpc)(artifact.optString("id"))
            }
        }
    }
}

/** The older messages' row, while the service has more of them: a tap reads the older page (ScrollToItem). */
@Composable
internal fun OlderMessagesButton(
    chat: ChatConversation,
    scope: CoroutineScope,
    listState: LazyListState,
    scrollTarget: MutableState<Int?>,
    usageChip: MutableState<LabeledOption?>,
    artifacts: MutableState<List<JSONObject>>,
) {
    // Each tap launches ScrollToItem as the coroutine's body in scope. The button is disabled
    // while chat.loadingMore is true.
    TextButton(onClick = { scope.launch(block = ScrollToItem(listState, chat, scrollTarget, usageChip, artifacts)) }, enabled = !chat.loadingMore) {
        Text("پیام‌های قبلی")
    }
}
