// Bridge: Compose graphics' DrawScope under its renamed name (package k0): its size, dp to px, and drawRect
// in its default-mask form (bit 1 leaves topLeft, bit 2 size at their defaults; the alpha, style, filter
// and blend bits leave those at theirs).
package k0

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

typealias d_2 = DrawScope

fun DrawScope.f(): Size = size

/**
 * Converts through the scope's density: at density 2.5, R(4f) returns 10f.
 */
fun DrawScope.R(dp: Float): Float = dp.dp.toPx()

/**
 * Mask 6 ignores both topLeft and size and fills the whole scope from Offset.Zero. With bit 2
 * clear, topLeft must be an Offset or the cast throws.
 */
fun DrawScope.Companion.h0(scope: DrawScope, color: Color, topLeft: Any?, size: Size, mask: Int) =
    scope.drawRect(color, if (mask and 2 != 0) Offset.Zero else topLeft as Offset, if (mask and 4 != 0) scope.size else size)
