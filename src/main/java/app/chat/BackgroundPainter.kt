/*
 * Draws one of two decorations behind content, chosen by `kind`: a 2dp bar on the leading edge, or
 * a rounded outline stroked just outside the bounds. The DrawScope arrives untyped and is cast,
 * and every length is converted from dp with that scope's density.
 */
package app.chat

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

class BackgroundPainter(
    val color: Color,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(drawBehind: Any?): Any? {
        val d = drawBehind as DrawScope
        with(d) {
            when (kind) {
                // 2dp bar on the leading edge
                0 -> {
                    // In RTL the bar starts 2dp before the right edge so it sits on the leading
                    // side. For example, with width 300px at density 2 it starts at x = 296.
                    val k = if (layoutDirection == LayoutDirection.Rtl) size.width - 2.dp.toPx() else 0f
                    val s = Size(2.dp.toPx(), size.height)
                    drawRect(color, com.bumptech.glide.c_2.k(k, 0f), s)
                    return Unit
                }
                // rounded outline drawn 3dp outside the bounds
                else -> {
                    val inflate = 3f
                    // Shifting by -3dp and growing by 6dp in each dimension pushes the rectangle
                    // 3dp past every side of the bounds.
                    val off = com.bumptech.glide.c_2.k(-inflate.dp.toPx(), -inflate.dp.toPx())
                    val s = Size(
                        6.dp.toPx() + size.width,
                        6.dp.toPx() + size.height,
                    )
                    // The 3dp inflation is added to a 10dp radius so the corners grow along with
                    // the rectangle. The stroke is also 3dp wide.
                    val radius = 10.dp.toPx() + inflate.dp.toPx()
                    val cr = CornerRadius(radius, radius)
                    drawRoundRect(
                        color = color,
                        topLeft = off,
                        size = s,
                        cornerRadius = cr,
                        style = Stroke(inflate.dp.toPx()),
                        alpha = 1f,
                        colorFilter = null,
                        blendMode = BlendMode.SrcOver,
                    )
                    return Unit
                }
            }
        }
    }
}
