/*
 * Order matters: the confirm dialog's flag is lowered first, so the dialog closes whether or not
 * the idle-only send goes ahead with the close request.
 */
package app.support.ui

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import app.support.TicketThread
import kotlinx.coroutines.CoroutineScope

/** Closes the confirm dialog and sends CloseTicket through the shared idle-only send path. */
fun closeTicket(
    confirmClose: MutableState<Boolean>, scope: CoroutineScope, busy: MutableState<Boolean>, error: MutableState<String?>,
    api: RpcClient, ticketId: String, detail: MutableState<TicketThread?>, loadError: MutableState<String?>,
) {
    confirmClose.value = false
    SupportScreens.sendMessageIfIdle(scope, busy, error, api, ticketId, detail, loadError, "CloseTicket")
}
