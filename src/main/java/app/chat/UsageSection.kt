/*
 * Shows a team usage summary read from a JSON object: the seat count, the pool and held amounts in
 * micro units, and, when present, the date the next month starts. UsageSection lays out the rows
 * and the reset line. UsageCard places that section on an AppCard, and UsageItem shows the same
 * card inside a lazy list item.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import app.lima.theme.AppCard
import app.lima.theme.LocalLimaColors as LocalAppTheme
import app.ui.captionStyle
import app.ui.format
import app.ui.formatMicro
import app.ui.formatNumber
import app.lima.theme.InfoRow as FileRow
import java.time.Instant
import org.json.JSONObject

@Composable
internal fun LazyItemScope.UsageItem(usage: JSONObject) {
    UsageCard(usage)
}

@Composable
internal fun ColumnScope.UsageSection(usage: JSONObject) {
    Column(
        verticalArrangement =
            Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Missing keys read as 0 through optInt and optLong, so these rows still render, with zero
        // values.
        FileRow(
            "صندلی‌ها",
            usage.optInt("seats")
                .formatNumber(),
            null
        )
        FileRow(
            "استخر",
            usage.optLong("poolMicro")
                .formatMicro(),
            null
        )
        FileRow(
            "رزروشده",
            usage.optLong("heldMicro")
                .formatMicro(),
            null
        )
    }
    // optString gives an empty string for a missing key, which becomes null here and hides the
    // date line.
    val resetsAt =
        usage.optString("monthResetsAt")
            .ifEmpty { null }
    if (resetsAt != null) {
        // A value that Instant.parse rejects also yields null, so a malformed timestamp hides the
        // line instead of throwing.
        val r = runCatching {
            Instant.parse(resetsAt)
        }.getOrNull()
        if (r != null) {
            Text(
                "شروع ماه بعد: " +
                    r.format("d MMMM yyyy"),
                color = LocalAppTheme.current.secondaryText,
                style = captionStyle
            )
        }
    }
}

/** The team pool card: [UsageSection] on a card. */
@Composable
internal fun UsageCard(usage: JSONObject) {
    AppCard { UsageSection(usage) }
}
