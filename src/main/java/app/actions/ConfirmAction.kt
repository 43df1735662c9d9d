/*
 * A callback that writes item into target each time it is invoked; the cast lets one class serve
 * states of any value type.
 */
package app.actions

import androidx.compose.runtime.MutableState

/** Asks to confirm an action on [item] (kind 1: ending an active session): [target] holds it while its confirmation shows. */
class ConfirmAction(@JvmField val item: Any?, @JvmField val target: MutableState<*>, @JvmField val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (target as MutableState<Any?>).value = item
    }
}
