// Bridge: foundation's background and border modifiers under the renamed holders a_2 and r.s_2.
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

object a_2 {
    /** background(color, shape) */
    @JvmStatic fun b(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)
}
