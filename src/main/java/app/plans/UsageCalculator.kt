/*
 * Turns a token budget and a model catalog into per-kind usage ranges, finds the models a plan
 * opens, and names each kind's unit. buildEntries produces the UsageEntry values that entryLabel
 * names, and modelsUnlockedBy compares plans by ladderRank. resolveModels and describe only
 * forward to those two.
 */
package app.plans

import app.ui.components.UiHelpers
import org.json.JSONObject

object UsageCalculator {
    /**
     * Count for these kinds is the budget divided directly by the per-unit price. mtok goes
     * through UiHelpers.computeCost instead.
     */
    val fixedUnitKinds = setOf("image", "second", "kchar")

    // For each usage kind, the cheapest and the priciest priced model with the number of units the budget covers
    fun buildEntries(tokens: Long, models: List<JSONObject>): List<UsageEntry> {
        // A zero or negative budget yields no entries.
        if (tokens <= 0) return emptyList()
        return UsageKind.entries.mapNotNull { kind ->
            val priced = models
                .filter { it.optString("unitKind") == kind.unitKind && it.optLong("priceOutMicroPerUnit") > 0 }
                .mapNotNull { model ->
                    val count = when {
                        // A null cost or a quotient of 0 drops the model. For example, a cost of
                        // 2,000 with 10,000 tokens gives 5.
                        model.optString("unitKind") == "mtok" -> UiHelpers.computeCost(model)?.let { if (tokens < 0) null else tokens / it }.takeIf { it != null && it > 0 }
                        // For example, 1,000,000 tokens at price 250,000 give 4 units, while a
                        // price of 2,000,000 gives 0 and drops the model. Unit kinds outside mtok
                        // and fixedUnitKinds give null.
                        tokens > 0 && model.optString("unitKind") in fixedUnitKinds && model.optLong("priceOutMicroPerUnit") > 0 -> (tokens / model.optLong("priceOutMicroPerUnit")).takeIf { it > 0 }
                        else -> null
                    }
                    count?.let { PricedModel(model, it) }
                }
            // Ranked by per-unit price, not by count. With one counted model both ends are the
            // same model, and on ties the first in the list wins. A kind with no counted model is
            // left out.
            val cheapest = priced.minByOrNull { it.model.optLong("priceOutMicroPerUnit") } ?: return@mapNotNull null
            val priciest = priced.maxByOrNull { it.model.optLong("priceOutMicroPerUnit") } ?: return@mapNotNull null
            UsageEntry(kind, cheapest, priciest)
        }
    }

    // Null when the plan ranks below the active plan
    fun modelsUnlockedBy(plan: JSONObject, plans: List<JSONObject>, activePlanId: String?, models: List<JSONObject>): List<JSONObject>? {
        // When activePlanId is null or names no plan in plans, no rank check is made. Equal ranks
        // pass.
        val active = plans.firstOrNull { it.optString("id") == activePlanId }
        if (active != null && plan.optInt("ladderRank") < active.optInt("ladderRank")) return null
        val planId = plan.optString("id")
        // Unlocked models are always kept. A locked model is kept only if its unlockPlans array
        // holds an object whose planId equals this plan's id; a missing array excludes it.
        return models.filter { model ->
            if (!model.optBoolean("locked")) return@filter true
            val unlockPlans = model.optJSONArray("unlockPlans") ?: return@filter false
            (0 until unlockPlans.length()).any { index ->
                unlockPlans.optJSONObject(index)?.optString("planId") == planId
            }
        }
    }

    fun entryLabel(entry: UsageEntry) = when (entry.kind) {
        UsageKind.TEXT -> "پیام"
        UsageKind.IMAGE -> "تصویر"
        // Only the cheapest model's capability is consulted.
        UsageKind.MEDIA -> if (entry.cheapest.model.optString("capability") == "CAPABILITY_AUDIO") "ثانیه صوت" else "ثانیه ویدیو"
        UsageKind.DOCUMENT -> "هزار نویسه"
    }

    /** The models [plan] opens, under the name the plan list calls it by (modelsUnlockedBy, [activePlanId] the current plan). */
    fun resolveModels(plan: JSONObject, plans: List<JSONObject>, activePlanId: String?, models: List<JSONObject>) =
        modelsUnlockedBy(plan, plans, activePlanId, models)

    /** What [entry]'s units are called (entryLabel). */
    fun describe(entry: UsageEntry) = entryLabel(entry)
}
