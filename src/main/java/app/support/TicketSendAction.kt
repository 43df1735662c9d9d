/*
 * Validates a ticket reply and starts the send in the given scope. Taps are ignored while sending,
 * while uploads are pending or when the trimmed text is empty; text over 20,000 characters only
 * sets an error. Otherwise the busy flag is set and the error cleared before sendTicket is
 * launched.
 */
package app.support

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.media2.RpcClient
import app.lima.theme.DateFormatter
import app.support.TicketThread as TicketDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TicketSendAction(
    val attachments: AttachmentUploader,
    val scope: CoroutineScope,
    val body: MutableState<TextFieldValue>,
    val sending: MutableState<Boolean>,
    val error: MutableState<String?>,
    val api: RpcClient,
    val ticketId: String,
    val ticketState: MutableState<TicketDetails?>,
    val lastSent: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        val query = body.value.text.trim()
        if (sending.value || attachments.hasPendingUploads() || query.isEmpty()) return
        // The limit applies after trimming, so surrounding whitespace does not count toward it.
        if (query.length > 20_000) error.value = "متن حداکثر ${DateFormatter.formatGrouped(20_000)} نویسه است."
        else {
            // Set before launching so a second tap returns at the check above instead of starting
            // another send.
            sending.value = true
            error.value = null
            scope.launch(block = sendTicket(api, ticketId, query, attachments, ticketState, body, error, lastSent, sending))
        }
    }
}
