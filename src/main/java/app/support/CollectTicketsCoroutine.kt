/*
 * Fetches support tickets into the Compose states given for tickets, departments, usage, loading
 * and error by delegating to fetchTickets. CollectTicketsCoroutine wraps that call as a suspend
 * function over a CoroutineScope, so an instance can be passed wherever a suspend block taking a
 * scope is expected.
 */
package app.support

import androidx.compose.runtime.MutableState
import app.media2.RpcClient

suspend fun collectTickets(
    api: RpcClient,
    ticketsState: MutableState<Any?>,
    departmentsState: MutableState<Any?>,
    usageState: MutableState<Any?>,
    isLoadingState: MutableState<Boolean>,
    errorState: MutableState<String?>
) {
    fetchTickets(api, ticketsState, departmentsState, usageState, isLoadingState, errorState, false)
}

/** [collectTickets] as the suspend block that is launched (tickets, departments, usage, loading flag, error). */
@Suppress("UNCHECKED_CAST")
class CollectTicketsCoroutine(
    private val api: RpcClient,
    private val tickets: MutableState<*>,
    private val departments: MutableState<*>,
    private val usage: MutableState<*>,
    private val isLoading: MutableState<Boolean>,
    private val error: MutableState<String?>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        collectTickets(api, tickets as MutableState<Any?>, departments as MutableState<Any?>, usage as MutableState<Any?>, isLoading, error)
}
