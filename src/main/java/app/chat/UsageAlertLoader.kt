/*
 * Decides whether to show a usage alert, using up to three RPC calls. It first checks the usage
 * windows and stops early when none qualifies or the alert was already seen. Only then does it
 * fetch the current plan id and the list of plans, to pick the next plan up the ladder. load
 * writes the result, or null, into planState, and usageState supplies the keys of alerts already
 * handled.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.lima.theme.DateFormatter
import app.media2.RpcClient
import app.ui.helpers.UiHelpers
import org.json.JSONObject

class UsageAlertLoader(
    private val usageState: MutableState<Set<String>>,
    private val planState: MutableState<LabeledOption?>,
    private val client: RpcClient
) {
    suspend fun load() {
        // Any exception from the calls or the JSON handling sets planState to null, which clears
        // an alert that was shown before.
        planState.value = try {
            findAlert()
        } catch (e: Throwable) {
            null
        }
    }

    private suspend fun findAlert(): LabeledOption? {
        val usageResponse = client.callWithoutBody("/lima.credit.v1.CreditService/GetUsage")
        val weeklyWindow =
            Triple(
                "weekly",
                "\u0627\u06cc\u0646 \u0647\u0641\u062a\u0647",
                usageResponse.optJSONObject("weekly")
            )
        val fiveHourPayload = usageResponse.optJSONObject("fiveHour")
        val shortWindow =
            Triple(
                "five-hour",
                "\u0627\u06cc\u0646 ${DateFormatter.formatNumber(5)} \u0633\u0627\u0639\u062a",
                fiveHourPayload
            )
        val windows = listOf(weeklyWindow, shortWindow)
        val crossedWindow =
            windows.filter { item ->
                val p = item.third
                // A window qualifies when its payload exists, has a non-empty resetAt and reports
                // at least 80 percent. A missing usedPercent reads as 0, so that window does not
                // qualify.
                if (p == null) return@filter false else (p.optString("resetAt").isNotEmpty() && p.optInt("usedPercent") >= 80)
            }
                .maxByOrNull { item ->
                    val usedPercent = item.third!!.optInt("usedPercent")
                    // Usage is capped at 100 for ranking, so 130 and 100 tie. maxByOrNull keeps
                    // the first of tied elements, which means the weekly window wins a tie.
                    if (usedPercent > 100) 100 else usedPercent
                }

        if (crossedWindow == null) {
            return null
        } else {
            val usedPercent = crossedWindow.third!!.optInt("usedPercent")
            val displayPercent = if (usedPercent > 100) 100 else usedPercent
            // An example key is "weekly:" followed by the resetAt text. When the window resets,
            // the key changes, so the alert can appear again.
            val usageKey =
                crossedWindow.first +
                    ":" +
                    crossedWindow.third!!.optString(
                        "resetAt"
                    )

            // An alert already in the set returns null before the billing and plan calls are made.
            if (usageKey in usageState.value) {
                return null
            } else {
                val productsResponse = client.callWithoutBody("/lima.billing.v1.BillingService/ListProducts")
                val currentPlanId = productsResponse.optString("planId")
                val plansResponse = client.callWithoutBody("/lima.credit.v1.CreditService/ListPlans")
                val planItems =
                    UiHelpers.parseJsonObjects(
                        plansResponse.optJSONArray("plans")
                    )
                val currentPlan = planItems.firstOrNull { planItem -> planItem.optString("id") == currentPlanId }
                // When no plan matches the current id, the rank becomes Int.MIN_VALUE. Any plan
                // with a different id then counts as higher, including plans with no rank, which
                // read as 0.
                val currentRank = currentPlan?.optInt("ladderRank") ?: Int.MIN_VALUE
                // The next plan is the one with the lowest rank strictly above the current plan.
                // It is null when nothing ranks higher, for example on the top plan.
                val nextPlan = planItems
                    .filter { planItem ->
                        (planItem.optString("id") != currentPlanId) && planItem.optInt("ladderRank") > currentRank
                    }
                    .minByOrNull { planItem -> planItem.optInt("ladderRank") }
                return LabeledOption(
                    label = crossedWindow.second,
                    percent = displayPercent,
                    usageKey = usageKey,
                    nextPlan = nextPlan
                )
            }
        }
    }
}
