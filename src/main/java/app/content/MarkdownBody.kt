package app.content

import androidx.compose.runtime.Composable

/** A help article's body: its Markdown, as answers are drawn (renderMarkdown). */
@Composable
fun MarkdownBody(markdown: String) = renderMarkdown(markdown)
