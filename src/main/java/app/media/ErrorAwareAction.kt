/*
 * Runs a suspending block, writes the message of any exception other than cancellation into the
 * error state, and always clears the loading flag afterwards.
 */
package app.media

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class ErrorAwareAction(
    private val block: suspend () -> Unit,
    private val errorState: MutableState<in String>,
    private val loadingState: MutableState<in Boolean>,
    completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run(scope)

    suspend fun run(
        scope: CoroutineScope,
    ) {
        try {
            block()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops as asked, not reported as an error.
            throw e
        } catch (e: Exception) {
            // A null message falls back to a fixed text.
            errorState.value = e.message ?: "انجام نشد؛ دوباره تلاش کنید."
        } finally {
            loadingState.value = false
        }
    }
}
