/*
 * Each time the lifecycle reaches RESUMED, runs ClearSuspendLambda over the two states.
 * repeatOnLifecycle cancels that run when the lifecycle drops below RESUMED, and launch returns
 * once the lifecycle is destroyed.
 */
package app.billing

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LifecycleLauncher(
    private val lifecycle: Lifecycle,
    private val resultState: MutableState<String?>,
    private val flagState: MutableState<String?>,
) {
    suspend fun launch() {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { ClearSuspendLambda(resultState, flagState, null).invokeSuspend(Unit) }
    }
}
