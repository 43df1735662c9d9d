package app.lima.theme

import androidx.compose.runtime.Composable
import app.content.renderMarkdown

/** Message text written in Markdown, rendered block by block (headings, lists, code, tables, charts). */
@Composable
fun MarkdownText(text: String) {
    renderMarkdown(text)
}
