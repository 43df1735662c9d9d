/*
 * Sets a graphics layer's Y rotation from an animated turn angle.
 */
package A3

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

/** Graphics-layer blocks by [kind]; kind 8 turns a flashcard's text back round once the card shows its back, so it never reads mirrored. */
class LayerCallbacks(private val kind: Int, private val turn: State<Float>) : (Any?) -> Unit {
    /**
     * Above 90 the layer turns a further 180 degrees: turn 120 gives 180, and turn 90 or less
     * gives 0. The scope must be a GraphicsLayerScope.
     */
    override fun invoke(scope: Any?) {
        (scope as GraphicsLayerScope).rotationY = if (turn.value > 90f) 180f else 0f
    }
}
