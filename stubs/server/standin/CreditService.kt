// The backend stand-in's CreditService: the plans (ListPlans) and a user's usage (GetUsage), computed from
// the messages the user sent in chat (each counted at a fixed cost) or from a figure a test sets, with the
// bonus credit of the packs the user paid for.
package standin

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/** The weekly usage a test sets for a user, by phone, in place of the one computed from chat. */
val usageOverrides = ConcurrentHashMap<String, Long>()

internal class CreditService(private val standIn: StandIn) {

    fun handle(method: String, call: StandIn.Call): JSONObject {
        val user = call.session.user
        return when (method) {
            "ListPlans" -> JSONObject().put("plans", plans)
            "GetUsage" -> {
                val planId = BillingState.plans[user.id] ?: "free"
                val plan = (0 until plans.length()).map { plans.getJSONObject(it) }.first { it.optString("id") == planId }
                val sent = standIn.conversations.values.filter { it.optString("owner") == user.id }
                    .sumOf { c -> (0 until c.getJSONArray("messages").length()).count { c.getJSONArray("messages").getJSONObject(it).optString("role") == "ROLE_USER" } }
                val used = usageOverrides[user.phone] ?: (sent * MESSAGE_MICRO)
                JSONObject().put("planId", planId).put("bonusBalanceMicro", BillingState.bonusMicro[user.id] ?: 0L)
                    .put("weekly", JSONObject().put("usedMicro", used).put("limitMicro", plan.optLong("weeklyMicro"))
                        .put("usedPercent", used * 100 / plan.optLong("weeklyMicro")).put("resetAt", java.time.LocalDate.now().plusDays(7).toString()))
            }
            else -> AccountService(standIn).handle(method, call)
        }
    }

    companion object {
        const val MESSAGE_MICRO = 20_000L

        val plans: JSONArray = JSONArray()
            .put(JSONObject().put("id", "free").put("titleFa", "رایگان").put("ladderRank", 0).put("totalRial", 0)
                .put("weeklyMicro", 1_000_000).put("fiveHourMicro", 300_000).put("minAuthorizeMicro", 0))
            .put(JSONObject().put("id", "pro").put("titleFa", "حرفه‌ای").put("ladderRank", 2).put("totalRial", 3_000_000)
                .put("weeklyMicro", 10_000_000).put("fiveHourMicro", 2_000_000).put("minAuthorizeMicro", 50_000).put("creditsMicro", 40_000_000))
    }
}
