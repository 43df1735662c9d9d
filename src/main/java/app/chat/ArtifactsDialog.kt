/*
 * Derives the artifact list from the messages and shows the dialog for the selected artifact. The
 * dialog closes itself by clearing version.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalClipboardManager
import app.lima.theme.AppDialog
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** The conversation's artifacts as its replies last described them. */
@Composable
internal fun rememberArtifacts(chat: ChatConversation): MutableState<List<JSONObject>> = remember(chat.messages) {
    // Artifacts are keyed by id, so a later description replaces an earlier one but keeps the
    // earlier one's position: a, b, a' becomes a', b. The list is recomputed only when
    // chat.messages changes.
    mutableStateOf(chat.messages.mapNotNull { it.optJSONObject("artifact") }.associateBy { it.optString("id") }.values.toList())
}

/**
 * The artifacts dialog (ComposeLambda kind 0) while a version is open: the conversation's artifacts, the open
 * version's code or text, the previous and next versions and copy.
 */
@Composable
internal fun ArtifactDialog(
    chat: ChatConversation,
    artifacts: MutableState<List<JSONObject>>,
    selectedId: MutableState<String?>,
    version: MutableState<JSONObject?>,
    busy: MutableState<Boolean>,
    scope: CoroutineScope,
    rpc: RpcClient,
) {
    // Returns early and draws nothing when no version is open or no artifact matches selectedId.
    val shown = version.value ?: return
    val artifact = artifacts.value.firstOrNull { it.optString("id") == selectedId.value } ?: return
    val clipboard = LocalClipboardManager.current
    AppDialog({ version.value = null }) {
        // ComposeLambda builds the dialog body, which then runs in the dialog's scope.
        ComposeLambda(artifact, shown, artifacts, scope, chat, rpc, selectedId, version, busy, clipboard)(this)
    }
}
