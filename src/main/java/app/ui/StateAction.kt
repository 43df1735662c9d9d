/*
 * Writes one Boolean state when invoked, choosing to clear, flip or set it by a kind fixed at
 * construction.
 */
package app.ui

import androidx.compose.runtime.MutableState

/**
 * The chat screen's flag actions on one state (ChatContent): 13 hides the menu, 14 and 15 flip the
 * composer's two toggles (the sheet and dialog flags), every other kind (11 the params sheet, 12 the
 * menu, 16 the info) sets the flag.
 */
class StateAction(private val state: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = when (kind) {
            13 -> false
            // Kind 14 on false turns the state true, and a second call turns it back to false.
            // Kind 13 always clears it, and every other kind always sets it.
            14, 15 -> !state.value
            else -> true
        }
    }
}
