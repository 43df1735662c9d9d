/*
 * A callback that starts a rename with three state writes in a fixed order: the menu closes first,
 * then the conversation and its title are put in place. A conversation without a title puts an
 * empty string into name, because optString returns an empty string for a missing key.
 */
package app.actions

import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Kind 0: a conversation menu's «تغییر نام»: closes the menu ([menuOpen]), takes [conversation] as the one
 * renamed ([editing]) and its title as the field's text ([name]).
 */
class EditAction(
    @JvmField val conversation: JSONObject,
    @JvmField val menuOpen: MutableState<*>,
    @JvmField val editing: MutableState<*>,
    @JvmField val name: MutableState<*>,
    @JvmField val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (menuOpen as MutableState<Any?>).value = false
        (editing as MutableState<Any?>).value = conversation
        (name as MutableState<Any?>).value = conversation.optString("title")
    }
}
