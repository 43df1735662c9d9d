package app.chat

import app.ui.helpers.UiHelpers as ChatUi
import androidx.compose.runtime.MutableState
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

/**
 * [setConversationLockCoroutine] as the suspend block its callers launch (the lock dialog's save,
 * FormSubmitAction kind 0, and its remove, SettingsActionTask variant 0 with an empty password):
 * [currentPassword] holds the current password text, [error] gets the error text and [busy] is
 * cleared at the end. [completion] is the unused completion of its compiled form.
 */
class SetConversationLockCoroutine(
    private val rpc: RpcClient,
    private val conversationId: String,
    private val password: String,
    private val onSuccess: (Any?) -> Unit,
    private val onDone: () -> Unit,
    private val currentPassword: MutableState<*>,
    private val error: MutableState<in String?>,
    private val busy: MutableState<in Boolean>,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = setConversationLockCoroutine(
        rpc, conversationId, password, currentPassword.value as String?, onSuccess, onDone,
        { error.value = it }, { busy.value = it },
    )
}
