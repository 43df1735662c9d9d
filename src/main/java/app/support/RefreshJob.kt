/*
 * Reloads ticket messages with false as the final flag, with no guard or sending flag around the
 * call, unlike submitIfReady and runWithLoadingFlag.
 */
package app.support

import androidx.compose.runtime.MutableState
import app.media2.RpcClient

private suspend fun refreshSupport(
    api: RpcClient,
    text: MutableState<String>,
    selectedDepartment: MutableState<Department?>,
    attachments: MutableState<List<Any>>,
    messages: MutableState<List<TicketMessage>>,
    loading: MutableState<Boolean>
) {
    loadTicketMessages(
        api,
        text,
        selectedDepartment,
        attachments,
        messages,
        loading,
        false
    )
}
