/*
 * Ties ticket collection to the screen's lifecycle by handing a CollectTicketsCoroutine to
 * repeatOnLifecycle.
 */
package app.support

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.LifecycleOwner as OrientationHelper
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the ticket collection again each time the lifecycle owner reaches RESUMED.
 */
suspend fun CoroutineScope.collectWhileResumed(
    lifecycleOwner: OrientationHelper,
    api: RpcClient,
    selectedDepartment: MutableState<List<Ticket>>,
    draftText: MutableState<Map<String, String>>,
    messages: MutableState<Any?>,
    attachments: MutableState<Boolean>,
    loading: MutableState<String?>
) {
    // repeatOnLifecycle starts the block each time the owner reaches RESUMED and cancels it when
    // the owner drops below that state. This function stays suspended until the lifecycle is
    // destroyed.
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
