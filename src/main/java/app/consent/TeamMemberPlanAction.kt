/*
 * Reloads the support page's ticket list as a retry action. The action is a callable object built
 * over the page's states. Calling it launches fetchTickets in the given scope, writing into the
 * same tickets, departments, loading and error holders that the page draws from.
 */
package app.consent

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import app.support.fetchTickets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The retry of TeamScreenContent's error mode (kind 1: the support page's ticket list, SupportChatContent,
 * which hands its states in those slots: the departments, the new ticket's draft, the tickets, the error and
 * the loading flag): loads the list again with fetchTickets; the usage it reads is not shown by the list.
 */
internal class TeamMemberPlanAction(
    private val scope: CoroutineScope,
    private val rpc: RpcClient,
    private val departments: MutableState<*>,
    draft: MutableState<*>,
    private val tickets: MutableState<*>,
    private val error: MutableState<*>,
    private val loading: MutableState<*>,
    kind: Int,
) : () -> Unit {
    override fun invoke() {
        // A new holder fills fetchTickets' fourth slot on every call, so nothing on the page sees
        // what is written there.
        scope.launch { fetchTickets(rpc, tickets, departments, androidx.compose.runtime.mutableStateOf<Any?>(null), loading, error, false) }
    }
}
