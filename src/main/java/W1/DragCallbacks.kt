/*
 * A no-argument callback that writes 0f into a shared float state, which returns a dragged offset
 * to rest.
 */
package W1

import androidx.compose.runtime.MutableFloatState

/** Drag callbacks by [kind]; kind 2 (a cancelled drag) puts the flashcard back in place. */
class DragCallbacks(private val kind: Int, private val offset: MutableFloatState) : () -> Unit {
    override fun invoke() {
        offset.floatValue = 0f
    }
}
