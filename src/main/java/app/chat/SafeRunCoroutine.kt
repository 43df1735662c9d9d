/*
 * Runs a suspending block for its side effects and clears the busy flag afterwards in every case.
 * Cancellation is rethrown so the coroutine still cancels normally. Any other exception becomes a
 * message in resultState, and the block's return value is discarded.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.chat.ui.ChatUi
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

class SafeRunCoroutine(
    val block: suspend () -> Any?,
    val resultState: MutableState<String?>,
    val busyState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            resultState.value = ChatUi.getUnlockErrorMessage(e)
            return
        } finally {
            busyState.value = false
        }
    }
}
