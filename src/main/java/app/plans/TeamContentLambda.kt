package app.plans

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.content.MarkdownBody
import app.icons.ModelIcons
import app.support.Article
import app.ui.components.AuthButton
import app.ui.components.ErrorText
import app.ui.components.TagChip
import app.ui.components.capabilityIcon
import app.ui.theme.AppTypography
import app.ui.theme.LimaColors
import org.json.JSONObject

// kind 0: plan models section, 1: article card body, else: empty ticket list item
internal class TeamContentLambda(
    private val kind: Int,
    private val data: Any?
) {
    /**
     * The scope argument is never read; only kind and data decide what is drawn.
     */
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                // For kind 0, data must be a list of JSONObject rows; any other element type fails
                // the cast below.
                val plans = data as ArrayList<*>
                // An empty list shows a single muted notice instead of any capability headings.
                if (plans.isEmpty()) {
                    Text(
                        "این پلن مدلی را باز نمی‌کند.",
                        color = LimaColors.current.mutedText,
                        style = AppTypography.bodyMedium
                    )
                } else {
                    // Rows are grouped by their capability string; a row without that key lands
                    // under the empty-string group. groupBy keeps first-seen order, so headings
                    // follow the order rows arrive in.
                    val grouped = plans.groupBy { (it as JSONObject).optString("capability") }
                    grouped.forEach { (cap, rows) ->
                        val capName = when (cap) {
                            "CAPABILITY_IMAGE" -> "تصویر"
                            "CAPABILITY_AUDIO" -> "صوت"
                            "CAPABILITY_VIDEO" -> "ویدیو"
                            else -> "متن"
                        }
                        // Any capability not matched above, including the empty group, is labelled
                        // as text.
                        Text(
                            capName,
                            color = LimaColors.current.mutedText,
                            style = AppTypography.titleSmall
                        )
                        rows.forEach { entry ->
                            val row = entry as JSONObject
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The icon comes from the group key, so every row under one
                                // heading shares the same icon.
                                val icon = capabilityIcon(cap)
                                Icon(
                                    icon,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = LimaColors.current.iconTint
                                )
                                // A blank display name falls back to the row id; if both are
                                // missing the row shows an empty label.
                                val name = row.optString("displayNameFa")
                                    .ifBlank { row.optString("id") }
                                // Weight 1f lets the name take the remaining width so the free
                                // chip stays at the row end.
                                Text(
                                    name,
                                    modifier = Modifier.weight(1f),
                                    style = AppTypography.bodyMedium
                                )
                                // optBoolean yields false when the key is absent, so rows without
                                // the flag get no chip.
                                if (row.optBoolean("free")) {
                                    TagChip("رایگان")
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                // For kind 1, data must be an Article; only its body is rendered, as markdown.
                val article = data as Article
                MarkdownBody(
                    markdown = article.body
                )
            }
            else -> {
                // Any kind other than 0 or 1 draws the empty ticket state at a fixed width.
                Column(
                    modifier = Modifier.width(672.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ErrorText(
                        icon = ModelIcons.emptyStateIcon.value,
                        title = "هنوز تیکتی ندارید",
                        message = "هر وقت سؤالی داشتید یا چیزی درست کار نکرد، از اینجا با ما در میان بگذارید."
                    )
                    // Here data must be a no-argument callback, which the button runs to start a
                    // new ticket.
                    val callback = data as () -> Unit
                    AuthButton(
                        callback,
                        text = "تیکت تازه",
                        secondaryIcon = ModelIcons.addIcon()
                    )
                }
            }
        }
    }
}
