/*
 * Holds one conversation's list data: id, title, grouping, and pinned and locked flags.
 */
package app.assistant2

data class ConversationSummary(
    @JvmField val conversationId: String,
    val title: String,
    val groupKey: String,
    val groupLabel: String,
    val pinned: Boolean,
    val locked: Boolean,
)
