package app.chat

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import app.plans.leaveTeam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The team section's "leave the team": [busy] is raised and [error] cleared, then LeaveTeam runs;
 * it bumps [count] on success, writes [error] on failure and lowers [busy] in every case.
 */
class LeaveTeamCallback(
    private val scope: CoroutineScope,
    private val busy: MutableState<*>,
    private val rpc: RpcClient,
    private val count: MutableState<*>,
    private val error: MutableState<*>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val busy = busy as MutableState<Boolean>
        busy.value = true
        (error as MutableState<String?>).value = null
        scope.launch { leaveTeam(rpc, count as MutableState<Int>, error, busy) }
    }
}
