/*
 * An object wrapper that lets callers reach jsonArrayToList as JsonArrays.toList.
 */
package app.json

import app.ui.jsonArrayToList
import org.json.JSONArray

/** A JSON array's entries as a list; a missing array gives an empty one. */
object JsonArrays {
    fun toList(array: JSONArray?): List<Any?> = jsonArrayToList(array)
}
