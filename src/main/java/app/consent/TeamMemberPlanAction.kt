package app.consent

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import app.support.fetchTickets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The retry of TeamScreenContent's error mode (kind 1: the support page's ticket list, which hands
 * its states in those slots): loads the list again with fetchTickets.
 */
internal class TeamMemberPlanAction(
    private val scope: CoroutineScope,
    private val rpc: RpcClient,
    private val usage: MutableState<*>,
    private val departments: MutableState<*>,
    private val tickets: MutableState<*>,
    private val error: MutableState<*>,
    private val loading: MutableState<*>,
    kind: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch { fetchTickets(rpc, tickets, departments, usage, loading, error, false) }
    }
}
