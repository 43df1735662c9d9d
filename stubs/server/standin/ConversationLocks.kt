// The backend stand-in's conversation management beside ChatService (its handle hands these methods
// here): a conversation's lock with a password (SetConversationLock; UnlockConversation trades the
// right password for an unlock token that GetConversation takes), and turning its share link off
// (UnshareConversation). Not the real backend: passwords are kept as SHA-256 hashes in memory.
package standin

import java.security.MessageDigest
import java.util.UUID
import org.json.JSONObject

internal object ConversationLocks {
    /** Unlock tokens handed out, by conversation id; a new lock or a changed password voids them. */
    private val tokens = java.util.concurrent.ConcurrentHashMap<String, MutableSet<String>>()

    fun unlocked(conversation: JSONObject, body: JSONObject): Boolean =
        tokens[conversation.optString("id")]?.contains(body.optString("unlockToken")) == true

    /** [conversation] is the caller's own conversation named by the request's conversationId, found by ChatService. */
    fun handle(method: String, conversation: () -> JSONObject, call: StandIn.Call): JSONObject {
        val body = call.body
        return when (method) {
            "SetConversationLock" -> {
                val c = conversation()
                if (c.optBoolean("locked") && hash(body.optString("currentPassword")) != c.optString("passwordHash")) {
                    throw RpcError("permission_denied", "رمز فعلی نادرست است")
                }
                val password = body.optString("password")
                tokens.remove(c.optString("id"))
                if (password.isEmpty()) {
                    c.put("locked", false).remove("passwordHash")
                } else {
                    if (password.length !in 4..64) throw RpcError("invalid_argument", "رمز باید ۴ تا ۶۴ نویسه باشد")
                    // A locked conversation is not shared.
                    c.put("locked", true).put("passwordHash", hash(password)).remove("shareToken")
                }
                JSONObject()
            }
            "UnlockConversation" -> {
                val c = conversation()
                if (!c.optBoolean("locked")) return JSONObject().put("unlockToken", "")
                if (hash(body.optString("password")) != c.optString("passwordHash")) throw RpcError("permission_denied", "رمز نادرست است")
                val token = UUID.randomUUID().toString()
                tokens.getOrPut(c.optString("id")) { java.util.concurrent.ConcurrentHashMap.newKeySet() }.add(token)
                JSONObject().put("unlockToken", token)
            }
            "UnshareConversation" -> {
                conversation().remove("shareToken")
                JSONObject()
            }
            else -> throw RpcError("unimplemented", "ChatService/$method is not served")
        }
    }

    private fun hash(password: String) =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
}
