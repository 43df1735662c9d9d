/*
 * Holds two composables that render list content from plain data and report clicks back to the
 * caller. PromptChips draws one chip per given prompt and falls back to the built-in
 * ActionMenuContent entries only when the list is empty. PaymentListContent draws each payment
 * JSON object as two rows: the title with the amount, then the date, an optional invoice button
 * and a status badge. Fields are read with optString and optLong, so missing keys produce empty
 * strings or zero instead of exceptions.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.components.AuthButton
import app.components.TextActionButton
import app.ui.AppTheme
import app.ui.AppTypography
import app.ui.formatDate
import app.ui.formatRial
import app.widgets.StatusBadge
import java.time.Instant
import org.json.JSONObject

/** Prompt chips; the built-in prompts are shown only when [items] is empty. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.PromptChips(
    items: List<String>,
    theme: AppTheme,
    onClick: (String) -> Unit
) {
    // Each chip sends its own text as the prompt when clicked.
    for (prompt in items) {
        AuthButton(
            text = prompt,
            selected = false,
            onClick = { onClick(prompt) },
            height = 40.dp,
            horizontalPadding = 16.dp
        )
    }
    if (items.isEmpty()) {
        // Each entry is split into the label shown, the prompt sent on click and an icon. Because
        // this loop runs only for an empty list, the two loops never both draw chips.
        for ((label, prompt, icon) in ActionMenuContent) {
            AuthButton(
                text = label,
                selected = false,
                onClick = { onClick(prompt) },
                icon = icon,
                height = 40.dp,
                iconTint = theme.primary,
                horizontalPadding = 16.dp
            )
        }
    }
}

/** Payment rows separated by thin dividers; [onClick] opens the invoice of a payment. */
@Composable
fun ColumnScope.PaymentListContent(
    items: List<JSONObject>,
    theme: AppTheme,
    onClick: (JSONObject) -> Unit
) {
    items.forEachIndexed { index, payment ->
        if (index > 0) {
            Spacer(Modifier.fillMaxWidth().height(1.dp).background(theme.divider))
        }
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // optString returns an empty string for a missing key, so a missing or blank title
                // falls back to productId.
                val title = payment.optString("titleFa").ifBlank { payment.optString("productId") }
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTypography.body
                )
                // optLong yields 0 when totalRial is missing or not numeric, so the amount shown
                // is then zero.
                Text(
                    text = formatRial(payment.optLong("totalRial")),
                    style = AppTypography.body
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A missing createdAt becomes null here, and no date text is shown.
                val createdAt = payment.optString("createdAt").takeIf { it.isNotEmpty() }
                if (createdAt != null) {
                    // An unparseable timestamp gives null instead of throwing during composition,
                    // so the date is simply omitted.
                    val instant = runCatching { Instant.parse(createdAt) }.getOrNull()
                    if (instant != null) {
                        Text(
                            text = formatDate(instant, "d MMMM yyyy\u060c HH:mm"),
                            color = theme.secondaryText,
                            style = AppTypography.caption
                        )
                    }
                }
                // The weighted spacer pushes the invoice button and the badge to the end of the
                // row.
                Spacer(Modifier.weight(1f))
                // Invoices exist only for verified or refunded payments.
                if (listOf("PAYMENT_STATUS_VERIFIED", "2", "PAYMENT_STATUS_REFUNDED", "5")
                        .contains(payment.optString("status"))
                ) {
                    // The status may arrive either as its enum name or as its numeric string, so
                    // both forms are accepted for each status.
                    TextActionButton(
                        text = "\u0641\u0627\u06a9\u062a\u0648\u0631",
                        onClick = { onClick(payment) },
                        textStyle = AppTypography.caption
                    )
                }
                // A missing status reads as an empty string and, like any unknown value, falls to
                // the last label.
                val statusLabel = when (payment.optString("status")) {
                    "PAYMENT_STATUS_OPEN", "1" ->
                        "\u062f\u0631 \u0627\u0646\u062a\u0638\u0627\u0631 \u067e\u0631\u062f\u0627\u062e\u062a"
                    "PAYMENT_STATUS_VERIFIED", "2" ->
                        "\u067e\u0631\u062f\u0627\u062e\u062a\u200c\u0634\u062f\u0647"
                    "PAYMENT_STATUS_FAILED", "3" ->
                        "\u0646\u0627\u0645\u0648\u0641\u0642"
                    "PAYMENT_STATUS_CANCELED", "4" ->
                        "\u0644\u063a\u0648\u200c\u0634\u062f\u0647"
                    "PAYMENT_STATUS_REFUNDED", "5" ->
                        "\u0628\u0627\u0632\u06af\u0631\u062f\u0627\u0646\u062f\u0647\u200c\u0634\u062f\u0647"
                    "PAYMENT_STATUS_ABANDONED", "6" ->
                        "\u0646\u0627\u062a\u0645\u0627\u0645"
                    else ->
                        "\u0646\u0627\u0645\u0639\u0644\u0648\u0645"
                }
                StatusBadge(text = statusLabel)
            }
        }
    }
}
