/*
 * Small display pieces for the support and assistant screens. A message time becomes relative
 * text, with null giving an empty string. A ticket status becomes a rounded chip. A JSON array of
 * starters becomes a series of chips emitted straight into the caller's layout.
 */
package app.support.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.lima.theme.LimaColors
import app.support.TicketStatus
import java.time.Instant
import org.json.JSONArray

/** A message's time as relative Persian text, or empty when it has none. */
fun messageTime(createdAt: Instant?): String = createdAt?.let(DateFormatter::relativeTime).orEmpty()

/** The ticket status as a small rounded chip with its Persian label. */
@Composable
fun TicketStatusChip(status: TicketStatus, modifier: Modifier?) {
    val colors = LimaColors.current
    // The when covers every enum entry with no else, so a new TicketStatus entry will not compile
    // until it gets a label here.
    val label = when (status) {
        TicketStatus.OPEN -> "باز"
        TicketStatus.WAITING_AGENT -> "در انتظار کارشناس"
        TicketStatus.RESOLVED -> "پاسخ داده شد"
        TicketStatus.CLOSED -> "بسته"
        TicketStatus.UNKNOWN -> "نامشخص"
    }
    // A null modifier starts from the plain Modifier, and the background and padding are added to
    // it.
    Text(
        label,
        (modifier ?: Modifier).background(colors.surfaceVariant, CircleShape).padding(horizontal = 10.dp, vertical = 2.dp),
        color = colors.mutedForeground,
        style = AppTypography.caption,
    )
}

/** One display-only chip per conversation starter of a shared assistant. */
@Composable
fun StarterChips(starters: JSONArray, colors: LimaColors) {
    // Iterates the JSONArray by index; zero entries emit nothing. There is no container of its
    // own, so the caller's Row or Column decides the arrangement.
    for (i in 0 until starters.length()) {
        // optString turns each entry into text instead of throwing on an entry that is not a
        // string.
        Text(
            starters.optString(i),
            Modifier.background(colors.surfaceVariant, RoundedCornerShape(16.dp)).padding(horizontal = 12.dp, vertical = 6.dp),
            color = colors.foreground,
            style = AppTypography.body,
        )
    }
}
