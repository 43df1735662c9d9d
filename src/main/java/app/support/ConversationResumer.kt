package app.support

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import app.support.ui.SupportScreens

/**
 * Loads the ticket for [conversationId] into the given states.
 */
suspend fun conversationResumer(
    chatService: RpcClient,
    conversationId: String,
    loadingState: MutableState<TicketThread?>,
    errorState: MutableState<String?>
) = SupportScreens.loadTicket(chatService, conversationId, loadingState, errorState)

/** [conversationResumer] as DeferredAction mode 5 launches it: the ticket into [ticketState], a failure into [errorState]. */
@Suppress("UNCHECKED_CAST")
suspend fun ConversationResumer(chatService: RpcClient, conversationId: String, ticketState: MutableState<Any?>, errorState: MutableState<Any?>) =
    conversationResumer(chatService, conversationId, ticketState as MutableState<TicketThread?>, errorState as MutableState<String?>)
