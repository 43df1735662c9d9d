/*
 * Renders a template card's text: its title above a body cut to two lines with an ellipsis.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import org.json.JSONObject

/** A template's card body (support ListItemContent's last kind): its title over the first lines of its [body]. */
@Composable
fun MessageCardContent(template: JSONObject, body: String, colors: LimaColors) {
    // The title and body sit 2dp apart, and a template without a title shows an empty first line,
    // since org.json's optString returns an empty string for a missing key.
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(template.optString("title"), style = AppTypography.label, color = colors.foreground)
        Text(body, style = AppTypography.caption, color = colors.textMuted, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}
