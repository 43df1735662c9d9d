/*
 * Feeds each horizontal drag step into a shared offset.
 */
package B3

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputChange

/** Drag steps by [kind]; kind 13 adds a horizontal drag step to the flashcard's offset. */
class ChatTasks(private val kind: Int, private val offset: MutableFloatState) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, amount: Float) {
        // Consumed so other pointer handlers skip this change.
        change.consume()
        // Steps add up: 10 then -4 leaves the offset 6 past its start.
        offset.floatValue += amount
    }
}
