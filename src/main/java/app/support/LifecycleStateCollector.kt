package app.support

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.LifecycleOwner as OrientationHelper
import app.media2.RpcClient

/**
 * Runs the session job with the given states each time [lifecycleOwner] reaches the resumed state.
 */
suspend fun lifecycleStateCollector(
    lifecycleOwner: OrientationHelper,
    chatService: RpcClient,
    sessionKey: String,
    loadingState: MutableState<TicketThread?>,
    errorState: MutableState<String?>
) = lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
    // Each resume starts a fresh job with the same states, and leaving the resumed state cancels
    // it, so polling stops while paused.
    AttachmentPollJob(chatService, sessionKey, loadingState, errorState).run()
}
