/*
 * Markdown block holding one list item's text and an optional checked state.
 */
package app.content

internal data class Bullet(
    val text: String,
    val checked: Boolean?,
) : MarkdownBlock
