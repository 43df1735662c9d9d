package app.billing

import P.b0_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LifecycleLauncher(
    private val lifecycle: Lifecycle,
    private val resultState: b0_2<String?>,
    private val flagState: b0_2<String?>,
) {
    suspend fun launch() {
        // Runs ClearSuspendLambda each time the lifecycle reaches RESUMED and suspends until the
        // lifecycle is destroyed.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { ClearSuspendLambda(resultState, flagState, null).invokeSuspend(Unit) }
    }
}
