/*
 * Shows a conversation fetched by share token as a read-only page: a top bar with a logo and a
 * button that calls onOpenApp, then a scrolling column capped at 768dp. A LaunchedEffect runs
 * fetchSharedConversation, which writes into three remembered states, and the body picks one view
 * from them: not-found, then error, then spinner, then the conversation. User messages render as
 * right-aligned plain bubbles with the analysis block cut off, and other roles render as markdown
 * with citation chips. splitAnalysis uses the same pattern to separate a question from its block.
 */
package app.assistant2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.media2.LocalApiClient
import app.lima.theme.AppButton as AuthButton
import app.lima.theme.ErrorText
import app.lima.theme.Spinner as LoadingIndicator
import app.lima.theme.LimaColors
import app.lima.theme.LimaLogo
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.lima.theme.ButtonSize
import app.lima.theme.MarkdownText as renderMarkdown
import org.json.JSONObject
import java.time.Instant

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SharedConversationScreen(
    token: String,
    onOpenApp: () -> Unit,
) {
    val apiClient = LocalApiClient.current
    val colors = LimaColors.current
    val uriHandler = LocalUriHandler.current
    // These states are written by fetchSharedConversation and read by the when below; they survive
    // recomposition but not leaving the composition.
    val conversationState = remember { mutableStateOf<JSONObject?>(null) }
    val errorState = remember { mutableStateOf<String?>(null) }
    val notFoundState = remember { mutableStateOf(false) }
    // The retry button bumps this, and as a key of the effect below each change restarts the
    // fetch.
    val reloadTick = remember { mutableIntStateOf(0) }

    // The effect is keyed on token and tick, so a new token or a retry cancels any running fetch
    // and starts another. The old conversation and not-found values are not cleared on restart.
    LaunchedEffect(token, reloadTick.intValue) {
        fetchSharedConversation(
            apiClient = apiClient,
            shareToken = token,
            errorState = errorState,
            conversationState = conversationState,
            notFoundState = notFoundState,
        )
    }

    Column(
        modifier = Modifier.fillMaxSize()
            .background(colors.background)
            .safeDrawingPadding(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                LimaLogo(size = 28.dp)
                Text("لیمایار", style = AppTypography.brand)
            }
            AuthButton(text = "گفتگو با لیمایار", onClick = onOpenApp, size = ButtonSize.Sm)
        }
        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(colors.divider))

        // The whole body scrolls, and the inner column is centered and capped at 768dp, so on
        // narrow screens it fills the width minus 16dp side padding.
        Column(
            modifier = Modifier.fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier.widthIn(max = 768.dp).fillMaxWidth(),
            ) {
                // Branch order sets priority: not-found beats an error, and an error beats the
                // spinner, so a failed fetch does not spin forever. On retry the fetch clears
                // errorState first, so the spinner shows again while conversationState is still
                // null.
                when {
                    notFoundState.value -> Text(
                        text = "این لینک دیگر کار نمی‌کند، یا گفتگویی با آن نیست.",
                        modifier = Modifier.fillMaxWidth().padding(vertical = 64.dp),
                        textAlign = TextAlign.Center,
                        style = AppTypography.itemBody,
                    )
                    errorState.value != null -> ErrorText(
                        message = errorState.value ?: "",
                        onRetry = {
                            reloadTick.intValue++
                        },
                    )
                    // No result and no error yet means the fetch is still running.
                    conversationState.value == null -> Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 64.dp),
                    ) {
                        LoadingIndicator(size = 24.dp)
                    }
                    else -> {
                        // This is non-null here because the previous branch took the null case.
                        val doc = conversationState.value!!
                        // optString gives an empty string for a missing title, so missing and
                        // blank titles both get the fixed fallback.
                        Text(
                            text = doc.optString("title").takeIf { !it.isBlank() }
                                ?: "گفتگوی بی‌عنوان",
                            style = AppTypography.heading,
                        )
                        val sharedAt = doc.optString("sharedAt")
                        if (!sharedAt.isBlank()) {
                            // Text that Instant.parse rejects becomes null and hides the date line
                            // instead of failing the screen.
                            val instant = runCatching { Instant.parse(sharedAt) }.getOrNull()
                            if (instant != null) {
                                Text(
                                    text = "به اشتراک گذاشته‌شده در ${DateFormatter.format(instant, "d MMMM yyyy")}",
                                    modifier = Modifier.padding(top = 4.dp),
                                    color = colors.textSecondary,
                                    style = AppTypography.itemBody,
                                )
                            }
                        }
                        // A missing or non-array messages field gives null, which the loop treats
                        // as zero messages.
                        val messages = doc.optJSONArray("messages")
                        Column(
                            modifier = Modifier.padding(top = 32.dp),
                            verticalArrangement = Arrangement.spacedBy(24.dp),
                        ) {
                            for (i in 0 until (messages?.length() ?: 0)) {
                                // Since i is below length(), the element exists, but getJSONObject
                                // throws if it is not an object.
                                val message = messages!!.getJSONObject(i)
                                val raw = message.optString("content")
                                // Only the exact role string ROLE_USER gets a bubble; any other or
                                // missing role renders as a reply.
                                if (message.optString("role") == "ROLE_USER") {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.Top,
                                    ) {
                                        // The analysis block is stripped from user text only;
                                        // reply content goes to the markdown renderer unchanged.
                                        Text(
                                            text = raw.replace(analysisBlockPattern, ""),
                                            style = AppTypography.chatBody,
                                            color = colors.chatBubbleText,
                                            modifier = Modifier
                                                .widthIn(max = 300.dp)
                                                .clip(RoundedCornerShape(24.dp))
                                                .background(colors.chatBubbleBorder)
                                                .padding(horizontal = 18.dp, vertical = 10.dp),
                                        )
                                    }
                                } else {
                                    Column(
                                        verticalArrangement = Arrangement.spacedBy(8.dp),
                                    ) {
                                        renderMarkdown(text = raw)
                                        val citations = message.optJSONArray("citations")
                                        // Chips are drawn only for a non-empty array, so a reply
                                        // without citations gets no empty row.
                                        if (citations != null && citations.length() > 0) {
                                            FlowRow(
                                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                                verticalArrangement = Arrangement.spacedBy(6.dp),
                                            ) {
                                                CitationChips(citations, colors, uriHandler)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

// Strips the trailing analysis block that the assistant appends to a message.
private val analysisBlockPattern = Regex("""\n*<lima-analysis>[\s\S]*</lima-analysis>\s*$""")

/** A question's text without its trailing analysis block, and the block's own text ("" when it has none). */
fun splitAnalysis(content: String): Pair<String, String> {
    // find scans from the start, and the pattern is anchored at the end with a greedy body. So the
    // match begins at the first opening tag, with any newlines before it, and runs through the
    // last closing tag plus trailing whitespace. Content without such a tail comes back whole.
    val block = analysisBlockPattern.find(content) ?: return content to ""
    // Take Hi, two newlines, the tags around x, and a final newline: this returns Hi and x.
    // Removing the range also drops the blank lines, and the block text is what lies between the
    // first opening and last closing tag, trimmed.
    return content.removeRange(block.range) to block.value.substringAfter("<lima-analysis>").substringBeforeLast("</lima-analysis>").trim()
}
