// Bridge: foundation's border modifier under the renamed holder r.s_2 (l: width in dp, colour, shape).
package r

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object s_2 {
    @JvmStatic fun l(modifier: Modifier, width: Float, color: Color, shape: Shape): Modifier = modifier.border(width.dp, color, shape)
}
