package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.content.renderMarkdown
import kotlinx.coroutines.delay
import app.icons.ModelIcons
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.lima.theme.LoadingIndicator
import app.lima.theme.currentColorScheme
import app.ui.helpers.TextLinkButton
import app.ui.parseJsonObjects
import components.IconWithLabel
import org.json.JSONObject
import kotlin.math.max

// A single assistant message: optional "thought for N seconds" header (tap to expand the
// reasoning), then the Markdown body, citation chips, an artifact card, the response status,
// and copy / regenerate / speak / feedback actions.
object AssistantUtils {
    @Composable
    fun render(
        message: JSONObject,
        streaming: Boolean,
        canRegenerate: Boolean,
        copied: Boolean,
        onCopy: () -> Unit,
        onRegenerate: () -> Unit,
        feedback: String?,
        onFeedback: (String) -> Unit,
        speaking: Boolean?,
        onSpeak: () -> Unit,
        onOpenArtifact: (JSONObject) -> Unit,
        onCitation: (JSONObject) -> Unit,
        onAutoRetry: suspend () -> Boolean
    ) {
        val colors = currentColorScheme()
        var reasoningExpanded by remember { mutableStateOf(false) }
        var autoRetryStarted by remember { mutableStateOf(false) }
        var autoRetryAttempts by remember { mutableIntStateOf(0) }
        val reasoning = message.optString("reasoning")
        // The header can show before any reasoning text arrives, because the message may only
        // carry the hasReasoning flag.
        val hasReasoning = reasoning.isNotEmpty() || message.optBoolean("hasReasoning")
        val content = message.optString("content")
        val messageId = message.optString("id")
        // Keyed on the message id so the counter restarts for a different message and is not
        // rebuilt on every recomposition. optLong gives 0 when "reasoningMs" is absent, and max
        // stops a negative value. For example, 2500 ms shows as 2 seconds.
        val durationSeconds = remember(messageId) {
            mutableLongStateOf(max(0L, message.optLong("reasoningMs") / 1000))
        }
        // Counts the thinking time up while the reply is still streaming without content.
        LaunchedEffect(streaming, content.isEmpty(), message.optString("id")) {
            while (streaming && content.isEmpty()) {
                delay(1_000)
                durationSeconds.longValue += 1
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (hasReasoning) {
                Column {
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { reasoningExpanded = !reasoningExpanded }
                            .heightIn(min = 36.dp)
                            .padding(horizontal = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(ModelIcons.Thinking.value, null, modifier = Modifier.size(16.dp), tint = colors.textMuted)
                        Text(
                            if (streaming && content.isEmpty()) "در حال فکر کردن… ${DateFormatter.formatNumber(durationSeconds.longValue)} ثانیه"
                            else "${DateFormatter.formatNumber(max(1L, durationSeconds.longValue))} ثانیه فکر کرد",
                            color = colors.textMuted,
                            style = AppTypography.caption
                        )
                        Icon(
                            ModelIcons.ExpandMore,
                            null,
                            modifier = Modifier.size(16.dp).rotate(if (reasoningExpanded) 180f else 0f),
                            tint = colors.textMuted
                        )
                    }
                    // Shown only when the panel is open, no reasoning text arrived and streaming
                    // has ended. Each tap on the retry link bumps autoRetryAttempts, which
                    // restarts the effect below and calls onAutoRetry again.
                    if (reasoningExpanded && reasoning.isEmpty() && !streaming) {
                        LaunchedEffect(autoRetryAttempts) {
                            // Cleared first so the loading indicator shows while a retry is
                            // running. autoRetryStarted becomes true only when onAutoRetry returns
                            // false, and that switches the row to the error text and retry link.
                            autoRetryStarted = false
                            autoRetryStarted = !onAutoRetry()
                        }
                        Row(
                            modifier = Modifier
                                .padding(top = 4.dp)
                                // Vertical rule along the start edge of the reasoning block.
                                .drawBehind {
                                    drawLine(colors.outline, Offset(0f, 0f), Offset(0f, size.height), 2.dp.toPx())
                                }
                                .padding(start = 12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (autoRetryStarted) {
                                Text("استدلال خوانده نشد. ", color = colors.textMuted, style = AppTypography.caption)
                                // The lambda is remembered without keys. It only changes state
                                // through the delegate, so it stays valid across recompositions.
                                TextLinkButton("تلاش دوباره", remember { { autoRetryAttempts += 1 } })
                            } else {
                                LoadingIndicator()
                            }
                        }
                    } else if (reasoningExpanded) {
                        Text(
                            reasoning,
                            modifier = Modifier
                                .padding(top = 4.dp)
                                .drawBehind {
                                    drawLine(colors.outline, Offset(0f, 0f), Offset(0f, size.height), 2.dp.toPx())
                                }
                                .padding(start = 12.dp),
                            color = colors.textPrimary,
                            style = AppTypography.caption
                        )
                    }
                }
            }
            if (content.isNotEmpty()) {
                val uriHandler = LocalUriHandler.current
                val conversationId = message.optString("conversationId")
                // The share action exists only when the message has a conversationId. That id is
                // passed directly to openUri as a URI.
                val onOpenConversation: (() -> Unit)? = if (conversationId.isEmpty()) {
                    null
                } else {
                    // Remembered per handler and id, so renderMarkdown gets a stable lambda.
                    remember(uriHandler, conversationId) { { uriHandler.openUri(conversationId) } }
                }
                renderMarkdown(content, onShare = onOpenConversation)
            }
            // Draws one chip per citation. Without a "citations" array, no chips are drawn.
            parseJsonObjects(message.optJSONArray("citations")).forEach { citation ->
                Row(
                    modifier = Modifier
                        .width(320.dp)
                        .clip(CircleShape)
                        .background(colors.surfaceVariant)
                        .clickable { onCitation(citation) }
                        .heightIn(min = 36.dp)
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "[${DateFormatter.formatNumber(citation.optInt("marker"))}]",
                        color = colors.textMuted,
                        style = AppTypography.body
                    )
                    Text(
                        citation.optString("title")
                            .ifBlank {
                                // For the label, the title is used first, then the domain, and
                                // then a generic document/page label. The page defaults to 1. A
                                // stale citation gets a suffix whichever label is chosen.
                                citation.optString("domain").ifBlank { "سند، صفحهٔ ${DateFormatter.formatNumber(citation.optInt("page", 1))}" }
                            } + if (citation.optBoolean("stale")) " (قدیمی)" else "",
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTypography.body
                    )
                }
            }
            // The artifact card appears only when the message names an artifact. The whole message
            // is handed to onOpenArtifact.
            if (message.optString("artifactId").isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(colors.surface)
                        .border(1.dp, colors.outline, CircleShape)
                        .clickable { onOpenArtifact(message) }
                        .heightIn(min = 36.dp)
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(ModelIcons.Document, null, modifier = Modifier.size(14.dp), tint = colors.primary)
                    Text("مشاهدهٔ سند", color = colors.primary, style = AppTypography.label)
                }
            }
            renderResponseStatus(message, streaming)
            // The share link is held back until streaming ends.
            if (!streaming) {
                extractSponsored(message)?.let { link ->
                    SponsoredAd(link)
                }
            }
            // The action row is hidden during streaming. It also stays hidden when there is
            // nothing to copy and regeneration is not allowed.
            if (!streaming && (content.isNotEmpty() || canRegenerate)) {
                // The negative offset moves the row to the start, so the first icon lines up with
                // the text above it.
                Row(
                    modifier = Modifier.offset(x = (-8).dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (content.isNotEmpty()) IconWithLabel(
                        if (copied) ModelIcons.Check else ModelIcons.ContentCopy,
                        if (copied) "کپی شد" else "کپی پاسخ",
                        onCopy
                    )
                    if (canRegenerate) IconWithLabel(ModelIcons.Refresh, "تولید دوباره", onRegenerate)
                    // A null value for speaking means speech is unavailable, so the button is
                    // omitted. True or false chooses between stop and play.
                    if (speaking != null && content.isNotEmpty()) {
                        IconWithLabel(
                            if (speaking) ModelIcons.Stop else ModelIcons.VolumeUp,
                            if (speaking) "توقف خواندن" else "خواندن با صدا",
                            onSpeak,
                            tint = if (speaking) colors.accent else null
                        )
                    }
                    // A null feedback hides both thumbs. Any other string shows them, and only an
                    // exact match with a constant tints that thumb.
                    if (feedback != null) {
                        IconWithLabel(
                            ModelIcons.ThumbUp,
                            "پاسخ خوب",
                            remember(onFeedback) { { onFeedback("FEEDBACK_GOOD") } },
                            tint = if (feedback == "FEEDBACK_GOOD") colors.accent else null
                        )
                        IconWithLabel(
                            ModelIcons.ThumbDown,
                            "پاسخ بد",
                            remember(onFeedback) { { onFeedback("FEEDBACK_BAD") } },
                            tint = if (feedback == "FEEDBACK_BAD") colors.accent else null
                        )
                    }
                }
            }
        }
    }
}
