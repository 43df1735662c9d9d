package app.support

import app.media.StateUpdateAction
import app.media2.RpcClient
import app.support.ui.SupportScreens
import p4.x_2
import P.b0_2

/**
 * Sends a rating for the ticket through the shared send path, which does nothing unless no send is
 * already in progress.
 */
class RateTicketHandler(
    private val ratingState: b0_2<Int>,
    private val scope: x_2,
    private val sending: b0_2<Boolean>,
    private val error: b0_2<String?>,
    private val client: RpcClient,
    private val ticketId: String,
    private val draft: b0_2<String>,
    private val ratingValue: b0_2<Int>,
) : (Int, String) -> Unit {
    override fun invoke(rating: Int, comment: String) {
        SupportScreens.sendMessageIfIdle(
            scope = scope,
            sending = sending,
            error = error,
            client = client,
            ticketId = ticketId,
            draft = draft,
            ratingValue = ratingValue,
            tag = "RateTicket",
            populate = RatingAction(rating, comment),
            onAfter = StateUpdateAction(ratingState, 10),
        )
    }
}
