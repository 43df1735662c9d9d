package app.support

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import app.support.ui.SupportScreens

/**
 * Loads the ticket for [conversationId] into the given states.
 */
suspend fun conversationStarter(
    chatService: RpcClient,
    conversationId: String,
    loadingState: MutableState<TicketThread?>,
    errorState: MutableState<String?>
) {
    // Loading and error states are updated by the shared ticket loader.
    SupportScreens.loadTicket(chatService, conversationId, loadingState, errorState)
}
