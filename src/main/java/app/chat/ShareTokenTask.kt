package app.chat

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

suspend fun fetchShareToken(api: RpcClient, conversationId: String, shareTokenState: MutableState<Any?>) {
    val res = api.callWithRetry(
        "/lima.chat.v1.ChatService/GetConversation",
        JSONObject().put("conversationId", conversationId).put("pageSize", 1).put("omitReasoning", true).put("unlockToken", UnlockTokenHelper.token(conversationId))
    )
    // A missing conversation object gives an empty token rather than null.
    val token = res.optJSONObject("conversation")?.optString("shareToken") ?: ""
    shareTokenState.value = token
}

suspend fun shareConversation(api: RpcClient, conversationId: String, shareTokenState: MutableState<Any?>) {
    // A missing shareToken field is stored as an empty string.
    val res = api.callWithRetry("/lima.chat.v1.ChatService/ShareConversation", JSONObject().put("conversationId", conversationId))
    shareTokenState.value = res.optString("shareToken")
}

suspend fun addMemoryForShare(api: RpcClient, content: String, shareTokenState: MutableState<Any?>) {
    api.callWithRetry("/lima.chat.v1.WorkspaceService/AddMemory", JSONObject().put("content", content))
    // This state receives the whole memory list object, not a token.
    shareTokenState.value = api.callWithRetry("/lima.chat.v1.WorkspaceService/ListMemories")
}

/**
 * The share calls above as the suspend block their callers launch (CallbackAction, UploadCoroutine):
 * [kind] 0 reads the conversation's current token ([fetchShareToken]), 1 makes or refreshes the link
 * ([shareConversation]), 2 adds a memory ([addMemoryForShare]); [state] gets the answer. [completion]
 * is the unused completion of its compiled form.
 */
class ShareTokenTask(
    private val api: RpcClient,
    private val text: String,
    private val state: MutableState<*>,
    completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val target = state as MutableState<Any?>
        when (kind) {
            0 -> fetchShareToken(api, text, target)
            1 -> shareConversation(api, text, target)
            else -> addMemoryForShare(api, text, target)
        }
    }
}
