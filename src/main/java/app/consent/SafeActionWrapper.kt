/*
 * Runs an action and stores its message under key in errorCache, or a fallback text when the
 * message is null. Cancellation is rethrown so the coroutine still cancels, and finally removes
 * key from pendingKeys after success, failure or cancellation alike.
 */
package app.consent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

internal class SafeActionWrapper(
    private val action: suspend () -> Unit,
    private val errorCache: SnapshotStateMap<String, String>,
    private val key: String,
    private val pendingKeys: MutableState<Set<String>>
) {
    suspend operator fun CoroutineScope.invoke() {
        try {
            action()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            errorCache.put(key, error.message ?: "عملیات انجام نشد؛ دوباره تلاش کنید.")
        } finally {
            pendingKeys.value = pendingKeys.value - key
        }
    }
}
