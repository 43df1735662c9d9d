/*
 * A callback that sets an int state to 0 each time it runs, whatever value it held before.
 */
package app.actions

import androidx.compose.runtime.MutableIntState

/** Resets [state] to 0 when invoked (kind 12: closes the chats sheet after a card is opened). */
class StateAction(
    @JvmField val kind: Int,
    @JvmField val state: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        state.intValue = 0
    }
}
