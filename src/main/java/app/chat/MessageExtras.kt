package app.chat

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import app.content.formatNumber
import app.lima.theme.AppChip
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * The extras under a message once it is written: on a question "remember this" (AddMemory through
 * MemoryAndPasswordTask); on a reply its reasoning (GetMessageReasoning, read when first opened), its source chips
 * (CitationClickHandler kind 0: a web page opens in the browser, a document source names its document and page),
 * copy (ActionRunner2 kind 2), feedback (FeedbackSubmitAction; the same feedback again clears it), its artifact
 * (ArtifactsDialog) and its sponsored card (SponsoredAd).
 */
@Composable
internal fun MessageExtras(message: JSONObject, chat: ChatConversation, scope: CoroutineScope) {
    val colors = LimaColors.current
    val busy = remember { mutableStateOf<Any?>(false) }
    if (message.optString("role") == "ROLE_USER") {
        val memories = remember(message) { mutableStateOf<JSONObject?>(null) }
        val draft = remember { mutableStateOf("") }
        if (memories.value != null) {
            Text("به خاطر سپرده شد", style = AppTypography.caption, color = colors.mutedForeground)
        } else {
            TextButton(onClick = {
                AssistantUtils.launchRecording(scope, chat, busy, MemoryAndPasswordTask(chat.api, message.optString("content"), memories, draft, null))
            }) { Text("به خاطر بسپار") }
        }
        return
    }
    if (message.optString("status") == "MESSAGE_STATUS_STREAMING") return
    Column {
        val reasoning = message.optString("reasoning")
        if (reasoning.isNotEmpty() || message.optBoolean("hasReasoning")) {
            val open = remember { mutableStateOf(false) }
            TextButton(onClick = {
                open.value = !open.value
                if (open.value && reasoning.isEmpty()) {
                    AssistantUtils.launchRecording(scope, chat, busy) { chat.loadMessageReasoning(message.optString("id")) }
                }
            }) { Text(if (open.value) "بستن استدلال" else "استدلال") }
            if (open.value && reasoning.isNotEmpty()) Text(reasoning, style = AppTypography.bodySmall, color = colors.mutedForeground)
        }
        val citations = message.optJSONArray("citations")
        if (citations != null && citations.length() > 0) {
            val document = remember { mutableStateOf("") }
            val page = remember { mutableIntStateOf(0) }
            val openCitation = CitationClickHandler(rememberLazyListState(), LocalUriHandler.current, document, page)
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                for (i in 0 until citations.length()) {
                    val citation = citations.getJSONObject(i)
                    val title = citation.optString("title").ifBlank {
                        citation.optString("domain").ifBlank { "سند، صفحهٔ ${formatNumber(citation.optInt("page", 1))}" }
                    } + if (citation.optBoolean("stale")) " (قدیمی)" else ""
                    AppChip("[${formatNumber(citation.optInt("marker"))}] $title", false) { openCitation(citation) }
                }
            }
        }
        val clipboard = LocalClipboardManager.current
        val feedback = FeedbackSubmitAction(message, chat, scope, busy)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { ActionRunner2(clipboard, 2, message)() }) { Text("کپی") }
            AppChip("خوب بود", message.optString("feedback") == "FEEDBACK_GOOD") { feedback("FEEDBACK_GOOD") }
            AppChip("خوب نبود", message.optString("feedback") == "FEEDBACK_BAD") { feedback("FEEDBACK_BAD") }
        }
        ArtifactsDialog(message, chat, scope)
        extractSponsored(message)?.let { SponsoredAd(it) }
    }
}
