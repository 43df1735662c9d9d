/*
 * Debounced conversation search: it clears old results and error, skips blank queries, waits
 * briefly, then stores the repository's matches or an error message.
 */
package app.assistant2

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class SearchProjectsTask(
    private val repository: ChatSession,
    private val results: MutableState<List<Pair<ConversationSummary, String>>?>,
    private val error: MutableState<String?>,
    private val queryInput: MutableState<String>,
) {
    suspend operator fun invoke() {
        results.value = null
        error.value = null
        val q = queryInput.value.trim()
        if (q.isEmpty()) return
        // If the coroutine is cancelled during this 300 ms wait, delay throws and no search is
        // made.
        delay(300)
        try {
            results.value = repository.searchConversations(q)
        } catch (e: CancellationException) {
            // Rethrown so cancellation is not shown as a search error.
            throw e
        } catch (e: Exception) {
            error.value = e.message ?: "\u062c\u0633\u062a\u200c\u0648\u062c\u0648 \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f."
        }
    }
}
