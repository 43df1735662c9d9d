package app.content

import androidx.compose.runtime.Composable

/** A help article's body (TeamContentLambda kind 1), drawn as Markdown. */
@Composable
fun MarkdownBody(markdown: String) = renderMarkdown(markdown)
