/*
 * A click handler that trades an open menu for its delete confirmation. Casting the untyped
 * holders to MutableState<Any?> lets it write the two Booleans without knowing their declared
 * types.
 */
package app.toggle

import androidx.compose.runtime.MutableState

/** Kind 4: a menu's «حذف»: closes the menu ([menuOpen]) and raises [flag] (its confirmation shows). */
class FlagAction(@JvmField val menuOpen: MutableState<*>, @JvmField val flag: MutableState<*>, @JvmField val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (menuOpen as MutableState<Any?>).value = false
        (flag as MutableState<Any?>).value = true
    }
}
