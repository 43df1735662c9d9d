/*
 * Turns org.json arrays into Kotlin lists. A null array always gives an empty list, and the
 * entries keep their array order.
 */
package app.ui

import org.json.JSONArray
import org.json.JSONObject

/** The objects of [array] in order, skipping entries that are not objects; null gives an empty list. */
fun parseJsonObjects(array: JSONArray?): List<JSONObject> {
    if (array == null) return emptyList()
    // optJSONObject gives null for an entry that is not an object, and mapNotNull drops it, so
    // [{..}, 3, {..}] yields two objects.
    return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
}

/** The entries of [array] in order as [T] (a question's document and image ids); null gives an empty list. */
@Suppress("UNCHECKED_CAST")
fun <T> jsonArrayToList(array: JSONArray?): List<T> = if (array == null) emptyList() else (0 until array.length()).map { array.get(it) as T }
