package app.util

import org.json.JSONArray

/** Bridge: the JSON list helper under the owner ConversationLoader calls it by (app.ui's parseJsonObjects). */
object UiHelpers {
    @JvmStatic
    fun parseJsonObjects(array: JSONArray?) = app.ui.parseJsonObjects(array)
}
