/*
 * Prices a typical message on a model from its JSON price fields, and draws one usage entry of a
 * plan's budget as a count line plus a model note. computeCost weighs 1,500 input and 700 output
 * units against prices per million and truncates the result. For example, prices of 2,000,000 and
 * 4,000,000 give (3,000,000,000 + 2,800,000,000) / 1,000,000 = 5,800. A missing price reads as 0
 * through optLong, and a result of 0 or less gives null.
 */
package app.ui.components

import org.json.JSONObject

/** Pricing helpers of the plan pages. */
object UiHelpers {
    /**
     * The cost in micro-credits of one ordinary message (1,500 input and 700 output tokens) on a model
     * priced per million tokens; null when the model has no price.
     */
    fun computeCost(model: JSONObject): Long? =
        ((1_500 * model.optLong("priceInMicroPerUnit") + 700 * model.optLong("priceOutMicroPerUnit")) / 1_000_000).takeIf { it > 0 }

    /**
     * One usage kind of a plan's budget (UsageSectionContent), in the compiled form it calls: how many units
     * it covers on the cheapest model of the kind, and on the priciest when that is another model.
     */
    @JvmStatic
    fun ModelCard(entry: app.plans.UsageEntry, composer: androidx.compose.runtime.Composer, changed: Int) = app.ui.helpers.composeIn(composer) {
        val colors = app.lima.theme.LimaColors.current
        val label = app.plans.UsageCalculator.entryLabel(entry)
        androidx.compose.foundation.layout.Column {
            // The headline count is the cheapest model's, grouped by formatGrouped and followed by
            // the entry's label.
            androidx.compose.material3.Text(
                app.lima.theme.DateFormatter.formatGrouped(entry.cheapest.count) + " " + label,
                style = app.lima.theme.AppTypography.body, color = colors.foreground,
            )
            val cheapest = entry.cheapest.model.optString("displayNameFa")
            // The models are compared by identity, so a distinct but equal JSONObject still gets
            // the two-model note. That note names both models and ends with the priciest model's
            // grouped count.
            val note = if (entry.priciest.model === entry.cheapest.model) "با $cheapest"
            else "با $cheapest؛ با ${entry.priciest.model.optString("displayNameFa")} " + app.lima.theme.DateFormatter.formatGrouped(entry.priciest.count)
            androidx.compose.material3.Text(note, style = app.lima.theme.AppTypography.caption, color = colors.mutedForeground)
        }
    }
}

/** A model's capability as its icon (image, video, audio; anything else is a text model). */
fun capabilityIcon(capability: String): androidx.compose.ui.graphics.vector.ImageVector = when (capability) {
    "CAPABILITY_IMAGE" -> app.content.AppIcons.imageIcon()
    "CAPABILITY_VIDEO" -> app.content.AppIcons.videoIcon.value
    "CAPABILITY_AUDIO" -> app.icons.ModelIcons.voice
    else -> app.content.AppIcons.Chat
}
