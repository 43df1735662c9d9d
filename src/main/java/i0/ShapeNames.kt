// Bridge: Compose graphics' RectangleShape under the renamed holder i0.q_2.
package i0

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object q_2 {
    /**
     * a is the square-cornered RectangleShape, held as a static field.
     */
    @JvmField val a: Shape = RectangleShape
}
