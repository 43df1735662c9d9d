/*
 * Counts whole seconds into a shared state until its coroutine is cancelled, and does so only
 * while enabled is true and text is empty.
 */
package app.chat

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

class ElapsedSecondsTicker(
    private val enabled: Boolean,
    private val text: String,
    private val elapsedSeconds: MutableLongState,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (enabled && text.isEmpty()) {
            // The first tick comes after a full second, so after 3.5 s the count has risen by 3.
            delay(1000)
            while (true) {
                elapsedSeconds.longValue++
                delay(1000)
            }
        }
    }
}
