/*
 * Runs a suspend action after clearing the state first, and sets the state afterwards only if the
 * action throws.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException

class LoadingFlagRunner(
    private val action: suspend () -> Unit,
    private val loadingState: MutableState<Boolean>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        loadingState.value = false
        try {
            action()
        } catch (error: CancellationException) {
            // A cancellation leaves the flag false.
            throw error
        } catch (error: Exception) {
            // The flag is only raised when the action fails.
            loadingState.value = true
        }
    }
}
