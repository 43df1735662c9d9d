// The backend stand-in's ChatService: the conversations that SendMessage created, kept per user in
// StandIn.conversations, listed, renamed, pinned, deleted, searched and shared (a share token opens its
// public page), read in pages (GetConversation, in study mode when its last reply was asked in it), and
// the generation streams: SendMessage (also an edit, editsMessageId), RegenerateLast, ResumeGeneration,
// with CancelGeneration. A reply is a plain stand-in (modelReply) built from the message, sent in several
// frames.
package standin

import org.json.JSONArray
import org.json.JSONObject

internal class ChatService(private val standIn: StandIn) {
    private val generations get() = standIn.chatGenerations

    fun handle(method: String, call: StandIn.Call): JSONObject {
        val body = call.body
        // The public page of a shared conversation is read without signing in.
        if (method == "GetSharedConversation") {
            val shared = standIn.conversations.values.firstOrNull { it.optString("shareToken").let { t -> t.isNotEmpty() && t == body.optString("shareToken") } }
                ?: throw RpcError("not_found", "لینک پیدا نشد")
            return JSONObject().put("title", shared.optString("title")).put("sharedAt", shared.optString("sharedAt"))
                .put("messages", shared.getJSONArray("messages").let { a -> JSONArray((0 until minOf(a.length(), shared.optInt("sharedCount", a.length()))).map { a.get(it) }) })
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
                // The link shows the messages up to now; sharing again brings it up to date.
                c.put("sharedAt", java.time.Instant.now().toString()).put("sharedCount", c.getJSONArray("messages").length())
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
            "GetConversation" -> {
                val c = conversation()
                if (c.optBoolean("locked") && !ConversationLocks.unlocked(c, body)) throw RpcError("permission_denied", "گفتگو قفل است", "CONVERSATION_LOCKED")
                val messages = c.getJSONArray("messages").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
                // Pages run from the newest back; a page token is how many of the newest were sent already.
                val pageSize = body.optInt("pageSize", 50).coerceIn(1, 100)
                val skip = body.optString("pageToken").toIntOrNull() ?: 0
                val end = (messages.size - skip).coerceAtLeast(0)
                val start = (end - pageSize).coerceAtLeast(0)
                JSONObject().put("conversation", summary(c).put("studyMode", messages.lastOrNull()?.optBoolean("studyMode") ?: false).put("assistantId", c.optString("assistantId")).put("shareToken", c.optString("shareToken")))
                    .put("messages", JSONArray(messages.subList(start, end)))
                    .put("nextPageToken", if (start > 0) (skip + pageSize).toString() else "")
            }
            "CancelGeneration" -> {
                val generation = generations[body.optString("generationId")] ?: throw RpcError("not_found", "تولید پیدا نشد")
                generation.cancelled = true
                JSONObject()
            }
            "SetConversationLock", "UnlockConversation", "UnshareConversation" -> ConversationLocks.handle(method, ::conversation, call)
            else -> ChatExtras(standIn).handle(method, call)
        }
    }

    /** One reply being written: its frames so far, numbered from 1, the text still to come, and whether a cancel ends it. */
    class Generation(val id: String, val conversationId: String, val message: JSONObject) {
        val events = mutableListOf<JSONObject>()
        var pending = ""
        @Volatile var cancelled = false
        var done = false

        fun add(status: String, data: Any, event: JSONObject) {
            val seq = events.size + 1L
            events += JSONObject().put("type", "message").put("seq", seq)
                .put("data", JSONObject().put("status", status).put("generationId", id).put("data", data.toString()).toString())
                .put("event", event.put("seq", seq))
        }

        /** Makes the next frame: a delta of the text still to come, else the end (completed, or cancelled after a cancel). */
        fun advance() {
            when {
                done -> return
                cancelled || pending.isEmpty() -> {
                    done = true
                    message.put("status", if (cancelled) "MESSAGE_STATUS_CANCELLED" else "MESSAGE_STATUS_COMPLETED")
                    if (cancelled) add("CANCELLED", "", JSONObject().put("final", JSONObject().put("message", JSONObject(message.toString()))))
                    else add("COMPLETED", JSONObject().put("conversationId", conversationId).put("model", "stand-in"),
                        JSONObject().put("final", JSONObject().put("message", JSONObject(message.toString()))))
                }
                else -> {
                    val text = pending.take(8)
                    pending = pending.drop(8)
                    message.put("content", message.optString("content") + text)
                    add("CONTENT_DELTA", text, JSONObject().put("delta", JSONObject().put("text", text)))
                }
            }
        }

        /** Hands [out] each frame after [after] as it is made, one every [pause] ms while the reply is being written. */
        fun write(after: Long, pause: Long, out: (JSONObject) -> Unit) {
            var sent = after.toInt()
            while (true) {
                val next = synchronized(this) {
                    if (events.size <= sent) advance()
                    events.getOrNull(sent)
                } ?: return
                out(next)
                sent++
                if (pause > 0 && !done) Thread.sleep(pause)
            }
        }
    }

    /**
     * A generation stream's frames. ChatConversation reads each frame as {type, seq, data} with data a
     * ClientMessage {status, generationId, data}; ChatStreamParser and StreamEventHandler read
     * {event: {seq, started | delta | final}}: each frame carries both.
     */
    fun stream(method: String, call: StandIn.Call): Pair<Generation, Long> {
        val body = call.body
        if (method == "ResumeGeneration") {
            call.session
            val generation = generations[body.optString("generationId")] ?: throw RpcError("not_found", "تولید پیدا نشد")
            val after = body.optString("afterSeq").toLongOrNull() ?: 0L
            return generation to after
        }
        val user = call.session.user
        val content = body.optString("content").trim().ifEmpty { VoiceService.voiceTranscript(body.optJSONObject("voice")) }
        val regenerate = method == "RegenerateLast"
        if (!regenerate && method != "SendMessage") throw RpcError("unimplemented", "ChatService/$method is not served")
        if (!regenerate && content.isEmpty()) throw RpcError("invalid_argument", "پیام خالی است")
        val conversationId = body.optString("conversationId").ifEmpty { body.optString("newConversationId") }.ifEmpty { "c" + id() }
        val conversation = standIn.conversations[conversationId]?.also { if (it.optString("owner") != user.id) throw RpcError("not_found", "گفتگو پیدا نشد") }
            ?: if (regenerate || body.optString("conversationId").isNotEmpty()) throw RpcError("not_found", "گفتگو پیدا نشد")
            else JSONObject().put("id", conversationId).put("owner", user.id).put("title", content.take(40)).put("messages", JSONArray())
                .put("assistantId", body.optString("assistantId")).put("projectId", body.optString("projectId")).also { standIn.conversations[conversationId] = it }
        val messages = conversation.getJSONArray("messages")
        val now = java.time.Instant.now().toString()
        val question: String
        var userMessageId = ""
        if (regenerate) {
            // The last reply goes; the question before it is answered again.
            val last = messages.length() - 1
            if (last < 0 || messages.getJSONObject(last).optString("role") != "ROLE_ASSISTANT") throw RpcError("failed_precondition", "پاسخی برای ساختن دوباره نیست")
            messages.remove(last)
            question = (messages.length() - 1 downTo 0).map { messages.getJSONObject(it) }.firstOrNull { it.optString("role") == "ROLE_USER" }?.optString("content").orEmpty()
        } else {
            // An edit drops the edited question and everything after it.
            val edits = body.optString("editsMessageId")
            if (edits.isNotEmpty()) {
                val index = (0 until messages.length()).firstOrNull { messages.getJSONObject(it).optString("id") == edits } ?: throw RpcError("not_found", "پیام پیدا نشد")
                while (messages.length() > index) messages.remove(messages.length() - 1)
            }
            question = content
            userMessageId = "m" + id()
            messages.put(JSONObject().put("id", userMessageId).put("role", "ROLE_USER").put("content", content).put("createdAt", now))
        }
        val attempt = conversation.optInt("replies") + 1
        conversation.put("replies", attempt).put("updatedAt", now)
        val generationId = "g" + id()
        val message = JSONObject().put("id", "m" + id()).put("role", "ROLE_ASSISTANT").put("content", "")
            .put("status", "MESSAGE_STATUS_STREAMING").put("generationId", generationId).put("createdAt", now)
        messages.put(message)
        ChatExtras.answer(standIn, user, body, message)
        val generation = Generation(generationId, conversationId, message)
        generations[generationId] = generation
        generation.pending = if (regenerate) "پاسخ دوبارهٔ شمارهٔ $attempt به «$question»" else modelReply(question) + DocumentFiles.attachmentsNote(standIn, body)
        generation.add("STARTED", JSONObject().put("messageId", message.getString("id")).put("conversationId", conversationId),
            JSONObject().put("started", JSONObject().put("conversationId", conversationId).put("generationId", generationId)
                .put("assistantMessageId", message.getString("id")).put("userMessageId", userMessageId)))
        return generation to 0L
    }

    private fun id() = java.util.UUID.randomUUID().toString().replace("-", "").take(12)

    private fun summary(c: JSONObject) = JSONObject().put("id", c.optString("id")).put("title", c.optString("title"))
        .put("updatedAt", c.optString("updatedAt")).put("pinned", c.optBoolean("pinned")).put("locked", c.optBoolean("locked"))
}
