/*
 * Builds a conversation's list content from a ticket thread. The message count and list go to N
 * with a per-message content object that also receives the client, scope and the shared draft,
 * sending, error and rating-value states. Then M is called with key "ai-answering" while the
 * ticket's AI flag is set, and with key "rating" once the status is resolved or closed. This class
 * only hands the states on and never reads them.
 */
package app.support

import A.D_2
import X.a_2
import androidx.compose.runtime.MutableState
import app.chat.ListItemLambda
import app.chat.ResultMapper
import app.chat.ChatContentLambda
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope as x_2
import app.support.TicketThread as TicketDetails
import app.support.TicketMessageList as MessageItemContent
import x.M
import x.N
import x.h

class ConversationContent(
    private val conversation: TicketDetails,
    private val client: RpcClient,
    private val loading: Boolean,
    private val ticketId: String?,
    private val scope: x_2,
    private val subject: String,
    private val draft: MutableState<TicketDetails?>,
    private val sending: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val ratingValue: MutableState<String?>,
    private val ratingState: MutableState<Boolean>,
) : (h) -> Unit {
    override fun invoke(lazy: h) {
        // Read once, so the count and the list given to N come from the same list.
        val messages = conversation.messages
        lazy.N(
            messages.size,
            D_2(ResultMapper(20), 19, messages),
            ListItemLambda(4, messages),
            a_2(
                -632812321,
                MessageItemContent(messages, client, loading, ticketId, scope, subject, draft, sending, error, ratingValue),
                true,
            ),
        )
        val ticket = conversation.ticket
        // Checked on every invocation, so the item goes away once the ticket's AI flag clears.
        if (ticket.aiAnswering) lazy.M("ai-answering", content = ConversationSingletons.typingItem)
        // The rating prompt is shown only once the ticket is resolved or closed.
        val status = ticket.status
        if (status == TicketStatus.RESOLVED || status == TicketStatus.CLOSED) {
            // The rating content receives the whole thread and the shared ratingState.
            lazy.M("rating", content = a_2(-768572072, ChatContentLambda(conversation, 9, ratingState), true))
        }
    }
}
