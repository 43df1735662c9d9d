/*
 * Reloads one ticket in a loop: each pass calls loadTicket, suspends until pollState holds a
 * thread, then waits 3 s if the ticket is closed or 20 s otherwise; only cancellation ends run.
 */
package app.support

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.media2.RpcClient
import app.support.ui.SupportScreens.Companion.loadTicket
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

class AttachmentPollJob(private val api: RpcClient, private val fileName: String, private val pollState: MutableState<TicketThread?>, private val errorState: MutableState<String?>) {
    suspend fun run() {
        while (true) {
            loadTicket(api, fileName, pollState, errorState)
            snapshotFlow { pollState.value }.first { it != null }
            delay(if (pollState.value?.ticket?.isClosed == true) 3_000L else 20_000L)
        }
    }
}
