/*
 * Hands off to loadTicketMessages, with true as its last argument, only when the three guards
 * below pass.
 */
package app.support

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.media2.RpcClient

private suspend fun submitIfReady(
    canSend: State<Boolean>,
    text: MutableState<String>,
    sending: MutableState<Boolean>,
    api: RpcClient,
    attachments: MutableState<List<Any>>,
    messages: MutableState<List<TicketMessage>>,
    loading: MutableState<Boolean>
) {
    // Empty text, a disabled send, or sending already true makes this a no-op.
    if (canSend.value && text.value.isNotEmpty() && !sending.value) {
        loadTicketMessages(
            api,
            sending,
            text,
            attachments,
            messages,
            loading,
            true
        )
    }
}
