package app.assistant2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import org.json.JSONArray

/** One chip per citation of a shared answer: its title, else its domain; a chip with a url opens it. */
@Composable
fun CitationChips(citations: JSONArray, colors: LimaColors, uriHandler: UriHandler) {
    for (i in 0 until citations.length()) {
        val citation = citations.optJSONObject(i) ?: continue
        val url = citation.optString("url")
        Text(
            citation.optString("title").ifBlank { citation.optString("domain").ifBlank { url } },
            modifier = Modifier.widthIn(max = 240.dp).clip(CircleShape).background(colors.surfaceVariant)
                .clickable(enabled = url.isNotEmpty()) { uriHandler.openUri(url) }
                .heightIn(min = 32.dp).padding(horizontal = 12.dp, vertical = 6.dp),
            color = colors.foreground, style = AppTypography.caption, maxLines = 1, overflow = TextOverflow.Ellipsis,
        )
    }
}
