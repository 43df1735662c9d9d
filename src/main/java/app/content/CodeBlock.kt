/*
 * Markdown block for a code fence: its body, an optional language and whether it was closed.
 */
package app.content

internal data class CodeBlock(
    val code: String,
    val language: String?,
    val closed: Boolean,
) : MarkdownBlock
