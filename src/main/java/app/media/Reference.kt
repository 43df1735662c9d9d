/*
 * Pairs a key and a source JSON object with a byte count.
 */
package app.media

import org.json.JSONObject

data class Reference(val key: String, val source: JSONObject, val bytes: Long)
