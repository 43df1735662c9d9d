package app.chat

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

suspend fun fetchShareToken(api: RpcClient, conversationId: String, shareTokenState: MutableState<Any?>) {
    val res = api.callWithRetry(
        "/lima.chat.v1.ChatService/GetConversation",
        JSONObject().put("conversationId", conversationId).put("pageSize", 1).put("omitReasoning", true).put("unlockToken", UnlockTokenHelper.token(conversationId))
    ) as JSONObject
    // A missing conversation object gives an empty token rather than null.
    val token = res.optJSONObject("conversation")?.optString("shareToken") ?: ""
    shareTokenState.value = token
}

suspend fun shareConversation(api: RpcClient, conversationId: String, shareTokenState: MutableState<Any?>) {
    // A missing shareToken field is stored as an empty string.
    val res = api.callWithRetry("/lima.chat.v1.ChatService/ShareConversation", JSONObject().put("conversationId", conversationId)) as JSONObject
    shareTokenState.value = res.optString("shareToken")
}

suspend fun addMemoryForShare(api: RpcClient, content: String, shareTokenState: MutableState<Any?>) {
    api.callWithRetry("/lima.chat.v1.WorkspaceService/AddMemory", JSONObject().put("content", content))
    // This state receives the whole memory list object, not a token.
    shareTokenState.value = api.callWithRetry("/lima.chat.v1.WorkspaceService/ListMemories") as JSONObject
}
