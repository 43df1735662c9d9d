package util

import androidx.compose.runtime.MutableState

/** Sets a Boolean flag held in a state (SessionAction raises its busy flag through it). */
object StateFlags {
    fun set(state: MutableState<in Boolean>, value: Boolean) {
        state.value = value
    }
}
