/*
 * Wraps a menu row's action so that the menu closes first and the action runs after it.
 */
package app.menu

import androidx.compose.runtime.MutableState

/** A menu row's action (kind 5: a new conversation in the project): closes the menu ([menuOpen]), then runs [action]. */
class MenuAction(@JvmField val action: () -> Unit, @JvmField val menuOpen: MutableState<*>, @JvmField val kind: Int) : () -> Unit {
    /**
     * menuOpen is star-projected, so it is cast to writable before false is stored in it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (menuOpen as MutableState<Any?>).value = false
        action()
    }
}
