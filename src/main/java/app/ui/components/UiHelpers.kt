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
