/*
 * Reloads startup state immediately and then once a minute while the activity is started;
 * repeatOnLifecycle cancels the loop on stop and restarts it on the next start.
 */
package app.session

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dormetix.ai.MainActivity
import kotlinx.coroutines.delay

suspend fun collectOnStarted(activity: MainActivity) {
    activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        MainActivity.loadStartupState(activity)
        while (true) {
            delay(60_000) // 1 minute
            MainActivity.loadStartupState(activity)
        }
    }
}
