package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Only kind 1 decrements the counter. Every other kind, listed or not, increments it by one. The form
 * with a second state (ChatContent's) clears that state and the counter together: the kept recording
 * and its length.
 */
internal class StateResetAction(private val kind: Int, private val stateRef: MutableIntState, private val cleared: MutableState<*>? = null) : () -> Unit {
    constructor(kind: Int, cleared: MutableState<*>, stateRef: MutableIntState) : this(kind, stateRef, cleared)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() { if (cleared != null) { (cleared as MutableState<Any?>).value = null; stateRef.intValue = 0; return }
        when (kind) {
        0 -> stateRef.intValue += 1
        1 -> stateRef.intValue += -1
        2 -> stateRef.intValue += 1
        3 -> stateRef.intValue += 1
        5 -> stateRef.intValue += 1
        17 -> stateRef.intValue += 1
        9 -> stateRef.intValue += 1
        10 -> stateRef.intValue += 1
        11 -> stateRef.intValue += 1
        12 -> stateRef.intValue += 1
        13 -> stateRef.intValue += 1
        14 -> stateRef.intValue += 1
        else -> stateRef.intValue += 1
    } }
}
