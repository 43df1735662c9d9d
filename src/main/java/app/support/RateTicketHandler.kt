/*
 * Callback for a submitted rating and comment. It delegates to sendMessageIfIdle with method
 * "RateTicket" and the shared sending, error, draft and rating-value states. It also passes a
 * RatingAction that writes the rating and comment into the request JSON. On success it runs
 * StateUpdateAction on ratingState with 10.
 */
package app.support

import app.media.StateUpdateAction
import app.media2.RpcClient
import app.support.ui.SupportScreens
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState

class RateTicketHandler(
    private val ratingState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val sending: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val client: RpcClient,
    private val ticketId: String,
    private val draft: MutableState<TicketThread?>,
    private val ratingValue: MutableState<String?>,
) : (Int, String) -> Unit {
    /**
     * Each call builds a new RatingAction, so only this call's rating and comment are sent.
     */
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
