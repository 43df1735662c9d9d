/*
 * Unlocks a conversation with the typed password and reports the result through Compose state. The
 * suspend function passes the current password text to ChatUi.unlockConversation and calls
 * onSuccess only if that returns normally. Otherwise it writes the text from
 * ChatUi.getUnlockErrorMessage into pending. The class wraps the same call as a suspend block on a
 * CoroutineScope and casts its star-projected states to the types the function needs.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.chat.ui.ChatUi
import app.media2.RpcClient
import java.util.concurrent.CancellationException

suspend fun conversationUpdateCoroutine(
    rpc: RpcClient,
    conversationId: String,
    onSuccess: () -> Unit,
    passwordInput: MutableState<String>,
    pending: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    try {
        try {
            ChatUi.unlockConversation(rpc, conversationId, passwordInput.value)
            onSuccess()
        } catch (error: CancellationException) {
            // Cancellation is rethrown so it propagates instead of becoming an unlock error
            // message.
            throw error
        } catch (error: Exception) {
            pending.value = ChatUi.getUnlockErrorMessage(error)
        }
    } finally {
        // Runs on success, failure and cancellation alike, so busy is never left set.
        busy.value = false
    }
}

/**
 * conversationUpdateCoroutine in the form ActionLauncher kind 0 launches it (a block for launch): the password
 * typed, the error (cleared before) and the busy flag (set before).
 */
class ConversationUpdateCoroutine(
    private val rpc: RpcClient,
    private val conversationId: String,
    private val onSuccess: () -> Unit,
    private val passwordInput: MutableState<*>,
    private val pending: MutableState<*>,
    private val busy: MutableState<*>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = conversationUpdateCoroutine(
        rpc, conversationId, onSuccess, passwordInput as MutableState<String>, pending as MutableState<String?>, busy as MutableState<Boolean>,
    )
}
