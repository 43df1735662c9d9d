package app.support

import P.MutableState
import app.media2.RpcClient

suspend fun collectTickets(
    api: RpcClient,
    ticketsState: MutableState<Any?>,
    departmentsState: MutableState<Any?>,
    usageState: MutableState<Any?>,
    isLoadingState: MutableState<Boolean>,
    errorState: MutableState<String?>
) {
    // The final false is passed straight through; every other argument is forwarded unchanged.
    fetchTickets(api, ticketsState, departmentsState, usageState, isLoadingState, errorState, false)
}
