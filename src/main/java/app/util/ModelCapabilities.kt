/*
 * Reads a model JSON object's capability string, giving an empty string when the key is absent.
 */
package app.util

import org.json.JSONObject

/** A model's capability as ListModels gives it (CAPABILITY_TEXT, CAPABILITY_IMAGE, ...). */
object ModelCapabilities {
    fun capabilityOf(model: JSONObject): String = model.optString("capability")
}
