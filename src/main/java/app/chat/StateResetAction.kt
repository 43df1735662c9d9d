package app.chat

import androidx.compose.runtime.MutableIntState

/**
 * Only kind 1 decrements the counter. Every other kind, listed or not, increments it by one.
 */
internal class StateResetAction(private val kind: Int, private val stateRef: MutableIntState) : () -> Unit {
    override fun invoke() { when (kind) {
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
