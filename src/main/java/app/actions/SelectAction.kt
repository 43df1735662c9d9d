/*
 * A callback that writes a fixed value into state each time it runs. state is typed as read-only
 * State but has to be a MutableState for the cast to succeed.
 */
package app.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** Writes [value] into [state] when invoked (kind 7: picks a gallery filter chip). */
class SelectAction(
    @JvmField val value: Any?,
    @JvmField val kind: Int,
    @JvmField val state: State<*>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Any?>).value = value
    }
}
