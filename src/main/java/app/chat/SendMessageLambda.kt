/*
 * Runs one chat step and turns its failures into view-model error state. It clears the draft when
 * the conversation is locked and exposes the retry time for an exhausted quota.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.media2.ApiException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class SendMessageLambda(
    private val step: suspend () -> Unit,
    private val viewModel: ConversationViewModel,
    private val errorState: MutableState<Pair<String, Long>?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        try {
            step()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private fun handleError(e: Exception) {
        val code = (e as? ApiException)?.code
        val locked = code == "CONVERSATION_LOCKED"
        if (locked && viewModel.conversationId.isNotEmpty()) {
            ConversationDrafts.setDraft(viewModel.conversationId, "")
            viewModel.locked = true
        }
        viewModel.setError(e.message ?: "درخواست انجام نشد؛ دوباره تلاش کنید.")
        // Set only for QUOTA_EXHAUSTED with a positive retryAfter, pairing the error read after
        // setError with that delay; retryAfter 30 gives (error, 30). Any other failure sets null.
        errorState.value = (e as? ApiException)
            ?.takeIf { it.code == "QUOTA_EXHAUSTED" && it.retryAfter > 0 }
            ?.let { viewModel.error.orEmpty() to it.retryAfter }
    }
}
