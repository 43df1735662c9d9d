package app.support

import androidx.compose.runtime.MutableState
import app.media2.RpcClient

private suspend fun runWithLoadingFlag(
    sending: MutableState<Boolean>,
    api: RpcClient,
    text: MutableState<String>,
    selectedDepartment: MutableState<Department?>,
    attachments: MutableState<List<Any>>,
    messages: MutableState<List<TicketMessage>>,
    loading: MutableState<Boolean>
) {
    // The flag stays true for the whole load; if loadTicketMessages throws, it is never reset to
    // false.
    sending.value = true
    loadTicketMessages(
        api,
        text,
        selectedDepartment,
        attachments,
        messages,
        loading,
        false
    )
    sending.value = false
}
