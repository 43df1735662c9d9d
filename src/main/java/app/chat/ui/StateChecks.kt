/*
 * Turns a state holder of any value type into a yes-or-no answer, so Boolean flags and id-valued
 * busy markers read the same way.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

/** Reads of shared screen state. */
object StateChecks {
    /** Whether [state] is set: true, or a text or object that is there (a busy flag, a busy id). */
    fun isSet(state: MutableState<*>): Boolean = when (val value = state.value) {
        null -> false
        is Boolean -> value
        is String -> value.isNotEmpty()
        else -> true
    }
}
