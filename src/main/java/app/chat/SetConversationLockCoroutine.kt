package app.chat

import app.chat.ui.ChatUi
import app.media2.RpcClient
import java.util.concurrent.CancellationException
import org.json.JSONObject

suspend fun setConversationLockCoroutine(
    rpc: RpcClient, conversationId: String, password: String, currentPassword: String?,
    onSuccess: (Boolean) -> Unit,
    onDone: () -> Unit,
    onError: (String) -> Unit,
    setBusy: (Boolean) -> Unit
) {
    try {
        val body = JSONObject().put("conversationId", conversationId).put("password", password).put("currentPassword", currentPassword)
        rpc.callWithRetry("/lima.chat.v1.ChatService/SetConversationLock", body)
        // An empty password removes the lock, so the stored token is set; a new or changed
        // password clears it so the conversation must be unlocked again.
        if (password.isEmpty()) UnlockTokenHelper.setToken(conversationId, "")
        else UnlockTokenHelper.clearToken(conversationId)
        onSuccess(password.isNotEmpty())
        onDone()
    } catch (error: CancellationException) {
        // Cancellation is rethrown before the generic catch so a cancelled call is not reported to
        // the user as an unlock error.
        throw error
    } catch (error: Exception) {
        onError(ChatUi.getUnlockErrorMessage(error))
    } finally {
        // Busy is cleared on success, failure and cancellation alike.
        setBusy(false)
    }
}
