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
