/*
 * Packages a team-screen click as a plain no-argument function, so one class serves the accept,
 * decline and remove buttons. The state holders arrive untyped and are cast back to their real
 * types only when the click happens.
 */
package app.team

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import app.plans.RemoveTeamMemberTask
import app.plans.acceptInvite
import app.plans.declineInvite
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * One click action of the team screens; [kind] picks the request: 0 accepts the invitation in
 * [item], 1 declines it, any other kind removes the member in [item] from the team.
 * [busy] is raised and [error] cleared before the launch; the request bumps [count] on success,
 * writes [error] on failure and lowers [busy] in every case.
 */
class MemberAction(
    private val scope: CoroutineScope,
    private val busy: MutableState<*>,
    private val rpc: RpcClient,
    private val item: JSONObject,
    private val count: MutableState<*>,
    private val error: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // These casts only relabel the erased generic type and check nothing. A holder of another
        // type fails later, where its value is read as the wrong type.
        val busy = busy as MutableState<Boolean>
        val count = count as MutableState<Int>
        val error = error as MutableState<String?>
        // Raised and cleared on the click's own thread before the coroutine starts, so the UI sees
        // busy at once; lowering it is left to the launched request.
        busy.value = true
        error.value = null
        scope.launch {
            when (kind) {
                0 -> acceptInvite(rpc, item, count, error, busy)
                1 -> declineInvite(rpc, item, count, error, busy)
                else -> RemoveTeamMemberTask(rpc, item, count, error, busy).remove()
            }
        }
    }
}
