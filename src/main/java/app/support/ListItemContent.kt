/*
 * Renders one row of a lazy list by index from a shared item list, choosing among three layouts
 * and casting the item and colors to what that layout expects. The caller builds one instance per
 * list and invokes it with each row index. Taps pass the ticket, the entry, or the message body
 * back through onClick. A kind that does not match the item or colors type fails with a
 * ClassCastException when the row is composed.
 */
package app.support

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chat.MessageCardContent
import app.components.RoundedCard
import app.icons.ModelIcons
import app.models.ListItemEntry
import app.lima.theme.LimaColors as AppColors
import app.lima.theme.AppTypography
import org.json.JSONObject

/**
 * Row content for lazy lists; [kind] picks the layout: 0 a ticket, 1 a titled entry, else a message card.
 * [colors] holds the departments state for kind 0 and the color set otherwise.
 */
class ListItemContent(
    private val kind: Int,
    private val items: List<Any>,
    private val onClick: (Any) -> Unit,
    private val colors: Any
) {
    /** The form TemplateListBuilder builds its template rows with (kind 2). */
    constructor(kind: Int, onClick: (Any) -> Unit, colors: Any, items: List<Any>) : this(kind, items, onClick, colors)

    @Composable
    operator fun invoke(p1: Int) {
        // Dividing by 1 leaves kind unchanged, so 0, 1 and every other value pick the branches
        // below.
        when (kind / 1) {
            0 -> {
                val ticket = items[p1] as Ticket
                // A department id missing from the map yields null, which is shown as an empty
                // name rather than failing.
                val name = ((colors as State<*>).value as Map<*, *>)[ticket.departmentId] as String?
                ticketRow(ticket, name ?: "", Modifier.widthIn(max = 672.dp), { onClick(ticket) })
            }
            1 -> {
                // Kind 1 items are pairs of an entry and its detail text; for example, an empty
                // second value shows only the label line.
                val pair = items[p1] as Pair<*, *>
                val e = pair.first as ListItemEntry
                val detail = pair.second as String
                val appColors = colors as AppColors
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .clickable { onClick(e) }
                        .padding(horizontal = 10.dp, vertical = 6.dp)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Selected entries get a small muted icon before the label.
                        if (e.selected) {
                            Icon(ModelIcons.icon(), "\u0642\u0641\u0644", Modifier.size(12.dp), appColors.muted)
                        }
                        Text(e.label, overflow = TextOverflow.Ellipsis, maxLines = 1, style = AppTypography.label)
                    }
                    // The detail line is left out when empty and otherwise clipped to two lines.
                    if (detail.isNotEmpty()) {
                        Text(
                            detail,
                            color = appColors.muted,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = AppTypography.caption
                        )
                    }
                }
            }
            else -> {
                val m = items[p1] as JSONObject
                // A message without a body key clicks through with an empty string.
                val body = m.optString("body", "")
                val shape = RoundedCornerShape(16.dp)
                // Clipping to the 16dp rounded shape keeps the clickable area and its ripple
                // inside that shape.
                RoundedCard(
                    Modifier.clip(shape).clickable(role = Role.Button) { onClick(body) },
                    16.dp,
                    4.dp
                ) {
                    MessageCardContent(m, body, colors as AppColors)
                }
            }
        }
    }
}
