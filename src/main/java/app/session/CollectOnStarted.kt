package app.session

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dormetix.ai.MainActivity
import kotlinx.coroutines.delay

suspend fun collectOnStarted(activity: MainActivity) {
    activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        activity.refreshSession()
        while (true) {
            delay(60_000) // 1 minute
            activity.refreshSession()
        }
    }
}
