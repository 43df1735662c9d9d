package app.lima.theme

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Message text written in Markdown, shown as plain body text in the palette's foreground. */
@Composable
fun MarkdownText(text: String) {
    Text(text, style = AppTypography.body, color = LimaColors.current.foreground)
}
