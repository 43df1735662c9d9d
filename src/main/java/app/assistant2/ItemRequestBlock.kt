package app.assistant2

import kotlinx.coroutines.CoroutineScope

/** CitationClickHandler kind 1's block: the conversation of [summary] renamed to the text given, through [session]. */
class ItemRequestBlock(private val session: ChatSession, private val summary: ConversationSummary, private val title: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = session.renameConversation(summary.conversationId, title)
}
