package app.assistant2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The conversation list's actions, launched by LaunchAction and LaunchWithStateAction; the second
// constructor argument is the unused completion of their compiled form.

/** Reloads the list from the first page. */
class ReloadBlock(private val session: ChatSession, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = session.loadConversations(append = false)
}

/** Loads the next page. */
class EnableItemBlock(private val session: ChatSession, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = session.loadConversations(append = true)
}

/** Deletes the conversation. */
class DeleteItemBlock(private val session: ChatSession, private val item: ConversationSummary, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = session.deleteConversation(item.conversationId)
}

/** Pins the conversation, or unpins a pinned one. */
class ToggleItemBlock(private val session: ChatSession, private val item: ConversationSummary, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = session.setConversationPinned(item.conversationId, !item.pinned)
}
