/*
 * Builds stroked vector icons on a 24 by 24 viewport from SVG path-data strings, one stroked path
 * per string, with no fill.
 */
package app.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/** Line icons (24 units square, 2-unit round strokes) built from their name and path data, tinted where they are drawn. */
object LineIcons {
    /**
     * Static for Java callers, as LineIcons.build(name, paths...).
     */
    @JvmStatic
    fun build(name: String, vararg paths: String): ImageVector =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).apply {
            for (path in paths) {
                // Black is only a base colour, which Icon's tint replaces wherever the icon is
                // drawn.
                addPath(addPathNodes(path), stroke = SolidColor(Color.Black), strokeLineWidth = 2f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
            }
        }.build()
}
