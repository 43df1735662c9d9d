/*
 * Bundles a ticket-screen action as a no-argument function. The state holders come in untyped and
 * are cast back to their real types only when the action is invoked.
 */
package app.tickets

import androidx.compose.runtime.MutableState
import app.media.ReopenTicketAction
import app.media2.RpcClient
import app.support.TicketThread
import app.support.ui.closeTicket
import kotlinx.coroutines.CoroutineScope

/**
 * A ticket action from the ticket screen. Kind 1 closes the menu held in [dialogState] and reopens
 * the ticket; any other kind closes the confirm dialog held in [dialogState] and closes the
 * ticket. Both go through the support screens' idle-only send, which uses [busy] and [error] and
 * reloads [detail] (its failure in [loadError]).
 */
class TicketAction(
    private val dialogState: MutableState<*>,
    private val scope: CoroutineScope,
    private val busy: MutableState<*>,
    private val error: MutableState<*>,
    private val rpc: RpcClient,
    private val ticketId: String,
    private val detail: MutableState<*>,
    private val loadError: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Only kind 1 reopens; every other value closes the ticket, so an unexpected kind closes
        // rather than failing.
        when (kind) {
            1 -> {
                (dialogState as MutableState<Boolean>).value = false
                // ReopenTicketAction takes the holders still untyped, so they are passed on
                // exactly as received.
                ReopenTicketAction(scope, busy, error, rpc, ticketId, detail, loadError).invoke()
            }
            else -> closeTicket(
                dialogState as MutableState<Boolean>, scope, busy as MutableState<Boolean>, error as MutableState<String?>,
                rpc, ticketId, detail as MutableState<TicketThread?>, loadError as MutableState<String?>,
            )
        }
    }
}
