/*
 * Wraps a ticket-message load in a sending flag, and packages that as a launchable suspend block
 * whose type-erased states are cast back on each run.
 */
package app.support

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

private suspend fun runWithLoadingFlag(
    sending: MutableState<Boolean>,
    api: RpcClient,
    text: MutableState<String>,
    selectedDepartment: MutableState<Department?>,
    attachments: MutableState<List<Any>>,
    messages: MutableState<List<TicketMessage>>,
    loading: MutableState<Boolean>
) {
    // Sending stays true for the whole load, so checks on it, as in submitIfReady, see a send in
    // progress.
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
    // Cleared once loadTicketMessages returns, which allows sends again.
    sending.value = false
}

/** [runWithLoadingFlag] as the suspend block that is launched; [completion] is the unused completion of its compiled form. */
@Suppress("UNCHECKED_CAST")
class LoadingFlagJob(
    private val sending: MutableState<*>,
    private val text: MutableState<*>,
    private val selectedDepartment: MutableState<*>,
    private val attachments: MutableState<*>,
    private val messages: MutableState<*>,
    private val loading: MutableState<*>,
    completion: Continuation<*>?,
    private val api: RpcClient,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The unchecked casts do not check element types, so a state holding the wrong type fails
     * later, where its value is read.
     */
    override suspend fun invoke(scope: CoroutineScope) = runWithLoadingFlag(
        sending as MutableState<Boolean>, api, text as MutableState<String>, selectedDepartment as MutableState<Department?>,
        attachments as MutableState<List<Any>>, messages as MutableState<List<TicketMessage>>, loading as MutableState<Boolean>,
    )
}
