// The backend stand-in's chat extras: what a reply keeps of the options SendMessage carried (model, search mode,
// deep think and effort, study mode, deep research, documents), its reasoning when deep think was asked
// (GetMessageReasoning), its sources when search was asked always (web pages on the stand-in's origin), and a
// sponsored card on such a reply for a user on the free plan (a plain stand-in ad, its click URL on the stand-in's
// origin) with the ads service's RecordImpression and HideImpression; SetMessageFeedback on a reply; a code artifact
// of the conversation, a version each time a question asks for code (a word «کد»), read by GetArtifactVersion.
package standin

import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

internal class ChatExtras(private val standIn: StandIn) {

    fun handle(method: String, call: StandIn.Call): JSONObject {
        val body = call.body
        val message = standIn.conversations.values.filter { it.optString("owner") == call.session.user.id }
            .flatMap { c -> c.getJSONArray("messages").let { a -> (0 until a.length()).map { a.getJSONObject(it) } } }
            .firstOrNull { it.optString("id") == body.optString("messageId") }
        return when (method) {
            "GetMessageReasoning" -> JSONObject().put("reasoning", reasonings[(message ?: throw RpcError("not_found", "پیام پیدا نشد")).optString("id")].orEmpty())
            "SetMessageFeedback" -> {
                (message ?: throw RpcError("not_found", "پیام پیدا نشد")).put("feedback", body.optString("feedback"))
                JSONObject()
            }
            "GetArtifactVersion" -> {
                val artifact = artifacts[body.optString("artifactId")]?.takeIf { it.optString("owner") == call.session.user.id }
                    ?: throw RpcError("not_found", "سند پیدا نشد")
                val versions = artifact.getJSONArray("versions")
                val number = body.optInt("version").let { if (it == 0) versions.length() else it }
                if (number !in 1..versions.length()) throw RpcError("not_found", "این نسخه نیست")
                JSONObject().put("artifact", summary(artifact))
                    .put("version", JSONObject().put("version", number).put("content", versions.getString(number - 1)))
            }
            // The ads service's reports of a sponsored card, by its impression token.
            "RecordImpression", "HideImpression" -> {
                val ad = ads[body.optString("impressionToken")] ?: throw RpcError("not_found", "آگهی پیدا نشد")
                ad.put(if (method == "RecordImpression") "recorded" else "hidden", true)
                JSONObject()
            }
            else -> throw RpcError("unimplemented", "$method is not served")
        }
    }

    companion object {
        /** The reasoning of each reply written with deep think, by message id; GetConversation leaves it out. */
        val reasonings = ConcurrentHashMap<String, String>()

        /** The artifacts written in replies, by id: one code artifact a conversation, a version each time a question asks for code. */
        val artifacts = ConcurrentHashMap<String, JSONObject>()

        private fun summary(artifact: JSONObject) = JSONObject(artifact, arrayOf("id", "title", "kind"))
            .put("currentVersion", artifact.getJSONArray("versions").length())

        /** The sponsored cards handed out, by impression token, with whether they were recorded as seen and hidden. */
        val ads = ConcurrentHashMap<String, JSONObject>()

        fun answer(standIn: StandIn, user: StandIn.User, body: JSONObject, message: JSONObject) {
            val question = body.optString("content").trim()
            for (key in listOf("modelId", "searchMode", "reasoningEffort")) message.put(key, body.optString(key))
            for (key in listOf("deepThink", "studyMode", "research", "skipDocuments")) message.put(key, body.optBoolean(key))
            if (body.optBoolean("deepThink") || body.optString("reasoningEffort").isNotEmpty()) {
                reasonings[message.getString("id")] = "نخست پرسش «$question» را خواندم، سپس پاسخ را در چند گام ساختم."
                message.put("hasReasoning", true)
            }
            if ("کد" in question.split(Regex("\\s+"))) {
                val id = "art-" + body.optString("conversationId").ifEmpty { body.optString("newConversationId") }
                val artifact = artifacts.getOrPut(id) {
                    JSONObject().put("id", id).put("owner", user.id).put("title", "کد گفتگو").put("kind", "ARTIFACT_KIND_CODE").put("versions", JSONArray())
                }
                artifact.getJSONArray("versions").put("print(\"$question\")")
                message.put("artifactId", id).put("artifact", summary(artifact))
            }
            if (body.optString("searchMode") == "SEARCH_MODE_ALWAYS") {
                val words = question.split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2)
                message.put("citations", JSONArray(words.mapIndexed { i, word ->
                    JSONObject().put("marker", i + 1).put("title", "دربارهٔ $word").put("url", "${standIn.origin}/sources/${i + 1}")
                }))
                if ((BillingState.plans[user.id] ?: "free") == "free") {
                    val token = java.util.UUID.randomUUID().toString()
                    val ad = JSONObject().put("impressionId", "imp-" + message.getString("id")).put("impressionToken", token)
                        .put("advertiserName", "کتاب‌فروشی نمونه").put("displayDomain", "localhost").put("title", "کتاب‌های ${words.firstOrNull().orEmpty()}")
                        .put("body", "پیشنهاد ویژهٔ این هفته").put("ctaLabel", "دیدن").put("clickUrl", "/ads/c/$token").put("imageUrl", "")
                    message.put("sponsored", ad)
                    ads[token] = JSONObject(ad.toString()).put("recorded", false).put("hidden", false)
                }
            }
        }
    }
}
