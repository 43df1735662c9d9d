package app.chat

import org.json.JSONObject

/** One user-visible option: its [label], percent, [usageKey] and the option JSON [nextPlan]. */
class LabeledOption(
    val label: String,
    val percent: Int,
    val usageKey: String,
    val nextPlan: JSONObject?,
)
