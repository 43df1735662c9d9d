/*
 * Loads up to 100 documents of a conversation and publishes them as an id-to-filename map in
 * readReceipts.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

suspend fun listDocumentsCoroutine(
    conversationId: String,
    userDefinedFlags: RpcClient,
    readReceipts: MutableState<Map<String, String>>
) {
    // An empty id leaves the state as it was.
    if (conversationId.isEmpty()) {
        return
    }
    val documents = runCatching {
        val body = JSONObject().put("conversationId", conversationId).put("pageSize", 100)
        val response = userDefinedFlags.callWithRetry("/lima.files.v1.FilesService/ListDocuments", body)
        response.optJSONArray("documents")?.let { array -> (0 until array.length()).map { index -> array.getJSONObject(index) } } ?: emptyList()
    }.getOrDefault(emptyList())
    // For duplicate ids, the last document's filename wins.
    val nextState = documents.associate { document -> document.optString("id") to document.optString("filename") }
    readReceipts.value = nextState
}
