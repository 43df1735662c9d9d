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
}

/** A model's capability as its icon (image, video, audio; anything else is a text model). */
fun capabilityIcon(capability: String): androidx.compose.ui.graphics.vector.ImageVector = when (capability) {
    "CAPABILITY_IMAGE" -> app.content.AppIcons.imageIcon()
    "CAPABILITY_VIDEO" -> app.content.AppIcons.videoIcon.value
    "CAPABILITY_AUDIO" -> app.icons.ModelIcons.voice
    else -> app.content.AppIcons.Chat
}
