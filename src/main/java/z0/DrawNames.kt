// Bridge: invalidateDraw under its renamed holder z0.f_2 (n), for a draw node whose drawn state changed.
package z0

import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.invalidateDraw

object f_2 {
    /**
     * Callers request the node's redraw through a plain object call instead of the extension.
     */
    fun n(node: DrawModifierNode) = node.invalidateDraw()
}
