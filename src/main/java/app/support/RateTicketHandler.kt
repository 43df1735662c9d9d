package app.support

import app.media.StateUpdateAction
import app.media2.RpcClient
import app.support.ui.SupportScreens
import kotlinx.coroutines.CoroutineScope
import P.b0_2

/**
 * Sends a rating for the ticket through the shared send path, which does nothing unless no send is
 * already in progress.
 */
class RateTicketHandler(
    private val ratingState: b0_2<Boolean>,
    private val scope: CoroutineScope,
    private val sending: b0_2<Boolean>,
    private val error: b0_2<String?>,
    private val client: RpcClient,
    private val ticketId: String,
    private val draft: b0_2<TicketThread?>,
    private val ratingValue: b0_2<String?>,
) : (Int, String) -> Unit {
    override fun invoke(rating: Int, comment: String) {
        SupportScreens.sendMessageIfIdle(
            scope = scope,
            busy = sending,
            error = error,
            api = client,
            ticketId = ticketId,
            detail = draft,
            loadError = ratingValue,
            method = "RateTicket",
            onResult = RatingAction(rating, comment),
            onSuccess = { StateUpdateAction(ratingState, 10).invoke() },
        )
    }
}
