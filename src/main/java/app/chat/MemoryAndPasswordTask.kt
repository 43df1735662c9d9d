package app.chat

import androidx.compose.runtime.MutableState
import app.media2.ApiException
import app.media2.RpcClient
import java.io.IOException
import org.json.JSONObject
import kotlin.coroutines.Continuation

suspend fun addMemory(
    api: RpcClient,
    content: String,
    memoryListState: MutableState<JSONObject?>,
    newMemoryState: MutableState<String>
) {
    // The input field is cleared even when either request fails; the exception still propagates.
    try {
        api.callWithRetry("/lima.chat.v1.WorkspaceService/AddMemory", JSONObject().put("content", content))
        // The list is reloaded only after the add succeeds, so a failed add leaves the old list
        // shown.
        memoryListState.value = api.callWithRetry("/lima.chat.v1.WorkspaceService/ListMemories")
    } finally {
        newMemoryState.value = ""
    }
}

/**
 * [addMemory] as the suspend block the memory editor launches, or in its second form (SaveApiKeyLambda's)
 * [updateMemory] of [memoryId]; [completion] is the unused completion of its compiled form.
 */
class MemoryAndPasswordTask(
    private val api: RpcClient,
    private val content: String,
    private val memoryListState: MutableState<JSONObject?>,
    private val newMemoryState: MutableState<String>,
    completion: Continuation<*>?,
) : suspend () -> Unit {
    private var memoryId: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(memoryListState: MutableState<*>, completion: Continuation<*>?, memoryId: String, content: String, api: RpcClient) :
        this(api, content, memoryListState as MutableState<JSONObject?>, androidx.compose.runtime.mutableStateOf(""), completion) { this.memoryId = memoryId }

    override suspend fun invoke() = memoryId?.let { updateMemory(api, it, content, memoryListState) } ?: addMemory(api, content, memoryListState, newMemoryState)
}

suspend fun updateMemory(
    api: RpcClient,
    memoryId: String,
    content: String,
    memoryListState: MutableState<JSONObject?>
) {
    // No try here: a failure leaves the list unchanged and nothing is cleared.
    api.callWithRetry("/lima.chat.v1.WorkspaceService/UpdateMemory", JSONObject().put("memoryId", memoryId).put("content", content))
    memoryListState.value = api.callWithRetry("/lima.chat.v1.WorkspaceService/ListMemories")
}

/**
 * Sets the new password; on success clears both password fields and sets both flags.
 * Known error codes are turned into readable messages.
 */
suspend fun setPassword(
    api: RpcClient,
    currentPasswordState: MutableState<String>,
    newPasswordState: MutableState<String>,
    hasPasswordState: MutableState<Boolean>,
    showPasswordState: MutableState<Boolean>
) {
    try {
        api.callWithRetry(
            "/lima.auth.v1.AuthService/SetPassword",
            JSONObject().put("currentPassword", currentPasswordState.value).put("newPassword", newPasswordState.value)
        )
    } catch (e: ApiException) {
        // Only these two codes are replaced by an IOException with a readable message; any other
        // ApiException is rethrown as it is.
        throw when (e.code) {
            "PASSWORD_RATE_LIMITED" -> IOException("رمز چند بار اشتباه وارد شد. کمی بعد دوباره تلاش کنید.")
            "WRONG_PASSWORD" -> IOException("رمز فعلی درست نیست.")
            else -> e
        }
    }
    // Reached only when the call did not throw, so failed attempts keep what the user typed.
    currentPasswordState.value = ""
    newPasswordState.value = ""
    hasPasswordState.value = true
    showPasswordState.value = true
}

/**
 * [setPassword] as the suspend block the settings' password section runs (SettingsActionTask
 * variant 1, under ChangePasswordCallback.start); [completion] is the unused completion of its
 * compiled form.
 */
class SubmitPasswordJob(
    private val api: RpcClient,
    private val hasPasswordState: MutableState<*>,
    private val currentPasswordState: MutableState<*>,
    private val savedState: MutableState<Boolean>,
    private val newPasswordState: MutableState<String>,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke() = setPassword(
        api,
        currentPasswordState as MutableState<String>,
        newPasswordState,
        hasPasswordState as MutableState<Boolean>,
        savedState,
    )
}
