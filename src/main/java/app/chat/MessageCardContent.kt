package app.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import org.json.JSONObject

/** A message's card body (ListItemContent's message kind): its [body] in three lines at most, its time under it. */
@Composable
fun MessageCardContent(message: JSONObject, body: String, colors: LimaColors) {
    Text(body, Modifier.padding(start = 12.dp, end = 12.dp, top = 10.dp), style = AppTypography.body, color = colors.foreground, maxLines = 3, overflow = TextOverflow.Ellipsis)
    Text(message.optString("createdAt"), Modifier.padding(start = 12.dp, end = 12.dp, bottom = 10.dp), style = AppTypography.caption, color = colors.mutedForeground)
}
