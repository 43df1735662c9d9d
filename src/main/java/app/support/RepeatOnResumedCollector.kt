package app.support

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.extras.OrientationHelper
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the ticket collection again each time the lifecycle owner reaches RESUMED.
 */
suspend fun CoroutineScope.collectWhileResumed(
    lifecycleOwner: OrientationHelper,
    api: RpcClient,
    selectedDepartment: MutableState<Department?>,
    draftText: MutableState<String>,
    messages: MutableState<List<TicketMessage>>,
    attachments: MutableState<List<Any>>,
    loading: MutableState<Boolean>
) {
    // repeatOnLifecycle starts the block each time the owner reaches RESUMED and cancels it when
    // it drops below, so collection never runs while paused and restarts on every resume.
    lifecycleOwner.repeatOnLifecycle(
        Lifecycle.State.RESUMED, block = CollectTicketsCoroutine(
        api,
        selectedDepartment,
        draftText,
        messages,
        attachments,
        loading
    )
    )
}
