package app.billing

import P.b0_2
import androidx.lifecycle.Q_2
import androidx.lifecycle.o_2

class LifecycleLauncher(
    private val lifecycle: J1.b_2,
    private val resultState: b0_2<org.json.JSONObject?>,
    private val flagState: b0_2<Boolean?>,
) {
    suspend fun launch() {
        // Runs ClearSuspendLambda each time the lifecycle reaches RESUMED and suspends until the
        // lifecycle is destroyed.
        Q_2.i(lifecycle, o_2.RESUMED, ClearSuspendLambda(resultState, flagState, null))
    }
}
