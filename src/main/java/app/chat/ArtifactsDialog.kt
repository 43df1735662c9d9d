package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalClipboardManager
import app.lima.theme.AppChip
import app.lima.theme.AppDialog
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * A reply's artifact: its chip opens the artifact at its current version (SearchQueryHandler), and the artifacts
 * dialog (ComposeLambda kind 0) shows the conversation's artifacts as its replies last described them, the
 * version's code or text, the previous and next versions and copy.
 */
@Composable
internal fun ArtifactsDialog(message: JSONObject, chat: ChatConversation, scope: CoroutineScope) {
    val artifactId = message.optString("artifactId")
    if (artifactId.isEmpty()) return
    val selected = remember { mutableStateOf<Any?>(null) }
    val version = remember { mutableStateOf<Any?>(null) }
    val error = remember { mutableStateOf<Any?>(null) }
    AppChip("مشاهدهٔ سند", false) { SearchQueryHandler(chat, selected, version, error, scope, chat.api)(artifactId) }
    val shown = version.value as? JSONObject ?: return
    val artifacts = remember(chat.messages) {
        mutableStateOf(chat.messages.mapNotNull { it.optJSONObject("artifact") }.associateBy { it.optString("id") }.values.toList())
    }
    val artifact = artifacts.value.firstOrNull { it.optString("id") == selected.value } ?: return
    val clipboard = LocalClipboardManager.current
    AppDialog({ version.value = null }) {
        ComposeLambda(artifact, shown, artifacts, scope, chat, chat.api, selected, version, error, clipboard)(this)
    }
}
