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
            // Cancellation propagates and is never shown as an unlock error.
            throw error
        } catch (error: Exception) {
            pending.value = ChatUi.getUnlockErrorMessage(error)
        }
    } finally {
        // Busy is reset even when cancellation escapes.
        busy.value = false
    }
}
