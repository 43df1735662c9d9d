/*
 * Flips a shared boolean on each call, so two calls restore it.
 */
package J3

import androidx.compose.runtime.MutableState

/** Click actions by [kind]; kind 27 turns a flashcard over. */
class ClickActions(private val state: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}
