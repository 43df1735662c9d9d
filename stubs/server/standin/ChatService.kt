// The backend stand-in's ChatService (conversation list side): the conversations that SendMessage
// created, kept per user in StandIn.conversations, listed, renamed, pinned, deleted, searched and shared
// (a share token opens its public page).
package standin

import org.json.JSONArray
import org.json.JSONObject

internal class ChatService(private val standIn: StandIn) {

    fun handle(method: String, call: StandIn.Call): JSONObject {
        val body = call.body
        // The public page of a shared conversation is read without signing in.
        if (method == "GetSharedConversation") {
            val shared = standIn.conversations.values.firstOrNull { it.optString("shareToken").let { t -> t.isNotEmpty() && t == body.optString("shareToken") } }
                ?: throw RpcError("not_found", "لینک پیدا نشد")
            return JSONObject().put("title", shared.optString("title")).put("sharedAt", shared.optString("sharedAt"))
                .put("messages", shared.getJSONArray("messages"))
        }
        val owner = call.session.user.id
        val mine = standIn.conversations.values.filter { it.optString("owner") == owner }
        fun conversation(): JSONObject = mine.firstOrNull { it.optString("id") == body.optString("conversationId") }
            ?: throw RpcError("not_found", "گفتگو پیدا نشد")
        return when (method) {
            "ListConversations" -> {
                val pageSize = body.optInt("pageSize", 30).coerceIn(1, 100)
                val offset = body.optString("pageToken").toIntOrNull() ?: 0
                // A project id asks for that project's conversations only.
                val newestFirst = mine.filter { c -> body.optString("projectId").let { it.isEmpty() || c.optString("projectId") == it } }
                    .sortedByDescending { it.optString("updatedAt") }
                val unpinned = newestFirst.filterNot { it.optBoolean("pinned") }
                val page = unpinned.drop(offset).take(pageSize)
                val reply = JSONObject().put("conversations", JSONArray(page.map(::summary)))
                    .put("nextPageToken", if (offset + pageSize < unpinned.size) (offset + pageSize).toString() else "")
                // Pinned conversations come with the first page only.
                reply.put("pinned", JSONArray(if (offset == 0) newestFirst.filter { it.optBoolean("pinned") }.map(::summary) else emptyList()))
            }
            "RenameConversation" -> {
                val title = body.optString("title").trim()
                if (title.isEmpty()) throw RpcError("invalid_argument", "عنوان خالی است")
                conversation().put("title", title)
                JSONObject()
            }
            "SetConversationPinned" -> {
                conversation().put("pinned", body.optBoolean("pinned"))
                JSONObject()
            }
            "ShareConversation" -> {
                val c = conversation()
                if (c.optString("shareToken").isEmpty()) c.put("shareToken", java.util.UUID.randomUUID().toString().replace("-", ""))
                c.put("sharedAt", java.time.Instant.now().toString())
                JSONObject().put("shareToken", c.optString("shareToken"))
            }
            "DeleteConversation" -> {
                standIn.conversations.remove(conversation().optString("id"))
                JSONObject()
            }
            "SearchConversations" -> {
                val query = body.optString("query").trim()
                val hits = if (query.isEmpty()) emptyList() else mine.sortedByDescending { it.optString("updatedAt") }.mapNotNull { c ->
                    val messages = c.getJSONArray("messages")
                    val snippet = (0 until messages.length()).map { messages.getJSONObject(it).optString("content") }
                        .firstOrNull { it.contains(query, ignoreCase = true) }
                        ?: c.optString("title").takeIf { it.contains(query, ignoreCase = true) }
                    snippet?.let { JSONObject().put("conversation", summary(c)).put("snippet", it) }
                }
                JSONObject().put("hits", JSONArray(hits))
            }
            else -> throw RpcError("unimplemented", "ChatService/$method is not served")
        }
    }

    private fun summary(c: JSONObject) = JSONObject().put("id", c.optString("id")).put("title", c.optString("title"))
        .put("updatedAt", c.optString("updatedAt")).put("pinned", c.optBoolean("pinned")).put("locked", c.optBoolean("locked"))
}
