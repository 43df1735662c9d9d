// The backend stand-in's account side (not the real backend): active sessions and the password
// (AuthService), memories (WorkspaceService), SMS preferences (NotifyService), ad preferences
// (AdsPublicService), API keys (ApiKeyService) and the referral summary (CreditService), each kept per
// user in AccountService.state and computed from the requests.
package standin

import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

internal class AccountService(private val standIn: StandIn) {

    /** What the stand-in keeps of one user's account settings. */
    class Account {
        var memoriesEnabled = true
        val memories = mutableListOf<JSONObject>()
        val sms = JSONObject().put("account", true).put("promo", true)
        var personalizedAds = true
        val keys = mutableListOf<JSONObject>()
    }

    fun handle(method: String, call: StandIn.Call): JSONObject {
        val body = call.body
        val session = call.session
        val user = session.user
        val account = state.getOrPut(user.id) { Account() }
        fun memories() = JSONObject().put("enabled", account.memoriesEnabled).put("memories", JSONArray(account.memories))
        fun memory(): JSONObject = account.memories.firstOrNull { it.optString("id") == body.optString("memoryId") }
            ?: throw RpcError("not_found", "نکته پیدا نشد")
        fun content(): String = body.optString("content").trim().also {
            if (it.isEmpty() || it.codePointCount(0, it.length) > 500) throw RpcError("invalid_argument", "نکته باید ۱ تا ۵۰۰ نویسه باشد")
        }
        return synchronized(account) {
            when (method) {
                "ListSessions" -> JSONObject().put("sessions", JSONArray(standIn.sessionsOf(user).map {
                    JSONObject().put("id", it.id).put("userAgent", "Lima Android").put("current", it === session)
                }))
                "SetPassword" -> {
                    val password = body.optString("newPassword")
                    if (user.password != null && user.password != body.optString("currentPassword")) throw RpcError("permission_denied", "رمز فعلی درست نیست.")
                    if (password.length !in 8..128) throw RpcError("invalid_argument", "رمز باید ۸ تا ۱۲۸ نویسه باشد")
                    user.password = password
                    JSONObject()
                }
                "ListMemories" -> memories()
                "SetMemoriesEnabled" -> { account.memoriesEnabled = body.optBoolean("enabled"); memories() }
                "AddMemory" -> JSONObject().put("memory", JSONObject().put("id", "mem" + id()).put("content", content()).also { account.memories += it })
                "UpdateMemory" -> JSONObject().put("memory", memory().put("content", content()))
                "DeleteMemory" -> { account.memories.remove(memory()); JSONObject() }
                "ClearMemories" -> { account.memories.clear(); JSONObject() }
                "GetSmsPreferences" -> JSONObject().put("preferences", account.sms)
                "UpdateSmsPreferences" -> {
                    val prefs = body.optJSONObject("preferences") ?: throw RpcError("invalid_argument", "preferences is missing")
                    account.sms.put("account", prefs.optBoolean("account")).put("promo", prefs.optBoolean("promo"))
                    JSONObject().put("preferences", account.sms)
                }
                "GetAdPreferences" -> JSONObject().put("preferences", JSONObject().put("personalized", account.personalizedAds))
                "SetAdPreferences" -> {
                    account.personalizedAds = body.optJSONObject("preferences")?.optBoolean("personalized") ?: throw RpcError("invalid_argument", "preferences is missing")
                    JSONObject().put("preferences", JSONObject().put("personalized", account.personalizedAds))
                }
                // Keys list without their secrets; the secret is handed out once, by CreateApiKey.
                "ListApiKeys" -> JSONObject().put("keys", JSONArray(account.keys.map { JSONObject(it, arrayOf("id", "name", "prefix", "createdAt")) }))
                    .put("allowed", true).put("maxKeys", MAX_KEYS)
                "CreateApiKey" -> {
                    val name = body.optString("name").trim()
                    if (name.isEmpty()) throw RpcError("invalid_argument", "نام کلید خالی است")
                    if (account.keys.size >= MAX_KEYS) throw RpcError("resource_exhausted", "به سقف کلیدها رسیده‌اید")
                    val secret = "lk_" + id() + id()
                    account.keys += JSONObject().put("id", "key" + id()).put("name", name).put("prefix", secret.take(7))
                        .put("createdAt", java.time.Instant.now().toString())
                    JSONObject().put("secret", secret)
                }
                "RevokeApiKey" -> {
                    if (!account.keys.removeIf { it.optString("id") == body.optString("keyId") }) throw RpcError("not_found", "کلید پیدا نشد")
                    JSONObject()
                }
                // Friends are the users who signed up with this user's invite code as their attribution.
                "GetReferralSummary" -> {
                    val joined = standIn.users.values.count { it.profile.optString("invitedBy") == user.inviteCode }
                    JSONObject().put("enabled", true).put("inviterGiftMicro", GIFT_MICRO).put("friendGiftMicro", GIFT_MICRO)
                        .put("minPaidRial", 500_000).put("joined", joined).put("rewarded", 0).put("earnedMicro", 0)
                }
                else -> ChatExtras(standIn).handle(method, call)
            }
        }
    }

    private fun id() = Integer.toHexString(random.nextInt()).padStart(8, '0')

    companion object {
        val state = ConcurrentHashMap<String, Account>()
        private val random = SecureRandom()
        const val MAX_KEYS = 5
        const val GIFT_MICRO = 10_000_000L
    }
}
