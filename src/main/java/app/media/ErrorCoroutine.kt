/*
 * Runs a studio block, puts any failure's message into [error], and clears [generating] on every
 * exit.
 */
package app.media

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException

private suspend fun errorCoroutine(
    block: suspend () -> Unit,
    error: MutableState<String?>,
    generating: MutableState<Boolean>,
) {
    try {
        try {
            block()
        } catch (cancellationException: CancellationException) {
            // Cancellation is rethrown rather than shown as an error.
            throw cancellationException
        } catch (failure: Exception) {
            error.value =
                failure.message ?: "عملیات استودیو ناموفق بود؛ دوباره تلاش کنید."
        }
    } finally {
        generating.value = false
    }
}
