// Bridge: foundation's default debug indication node (DefaultDebugIndicationInstance, private to the library)
// under its renamed name: r, s and t say whether it is pressed, hovered and focused, drawn as its dark overlay.
package r

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode

/**
 * Other code sets the three flags on this node. draw reads them each time the node draws.
 */
class F_2 : Modifier.Node(), DrawModifierNode {
    var r = false
    var s = false
    var t = false

    override fun ContentDrawScope.draw() {
        drawContent()
        // The overlay is drawn after the content, so it covers it. A press gives 30% black
        // whatever the other flags are. Otherwise hover or focus gives 10%, and with no flag set
        // the content shows alone.
        if (r) drawRect(Color.Black.copy(alpha = 0.3f), size = size)
        else if (s || t) drawRect(Color.Black.copy(alpha = 0.1f), size = size)
    }
}
