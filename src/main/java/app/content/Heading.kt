/*
 * Markdown block pairing a heading's level with its text.
 */
package app.content

internal data class Heading(
    val level: Int,
    val text: String,
) : MarkdownBlock
