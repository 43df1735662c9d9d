package app.chat

import org.json.JSONObject

/** One user-visible option: its [label], position, [key] and the option JSON [payload]. */
internal class LabeledOption(
    val label: String,
    val position: Int,
    val key: String,
    val payload: JSONObject?,
)
