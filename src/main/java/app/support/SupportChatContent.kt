/*
 * Builds the support ticket list as lazy-list items. It adds a header, then an optional error row,
 * then one of three things: a loading placeholder, an empty state, or the ticket rows with an
 * optional footer.
 */
package app.support

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.account.AccountContent
import app.consent.TeamScreenContent
import app.media2.RpcClient
import app.plans.TeamContentLambda
import app.ui.helpers.Navigator

class SupportChatContent(
    private val onRetry: () -> Unit,
    private val tickets: MutableState<List<Ticket>>,
    private val errorMessage: MutableState<String?>,
    private val colors: Navigator,
    private val api: RpcClient,
    private val onSend: MutableState<Any>,
    private val draftText: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val onMessageClick: (Any) -> Unit,
    private val selectedDepartment: MutableState<Map<String, String>>
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        p1.item {
            AccountContent(onRetry, tickets, 1)(this)
        }
        val errorMessage2 = errorMessage
        val errorMessage1 = errorMessage2.value
        if (errorMessage1 != null) {
            p1.item {
                TeamScreenContent(errorMessage1, colors, api, onSend, draftText, tickets, errorMessage, loading, 2).Content()
            }
        }
        val loading2 = loading.value
        // The loading placeholder shows while the flag is set (fetchTickets' loading flag).
        if (loading2) {
            p1.item(content = SupportListItems.loading)
        } else if (tickets.value.isEmpty() && errorMessage2.value == null) {
            p1.item {
                TeamContentLambda(2, onRetry)(this)
            }
        } else {
            val ticketList = tickets.value
            // Kind 0 rows look up each ticket's department name in selectedDepartment.
            val ticketRows = ListItemContent(0, ticketList, onMessageClick, selectedDepartment)
            // Ticket ids as keys keep row state with the right ticket when the list reorders;
            // Compose requires these keys to be unique.
            p1.items(ticketList.size, key = { i -> ticketList[i].id }) { i ->
                ticketRows(i)
            }
            // The footer follows the tickets only while draftText is non-empty.
            if (draftText.value.isNotEmpty()) {
                p1.item(content = SupportListItems.footer)
            }
        }
    }
}
