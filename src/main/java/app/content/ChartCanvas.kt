/*
 * Draws one legend swatch filling the caller's DrawScope, so the scope's size sets the swatch's
 * size; the series kind and index choose its look.
 */
package app.content

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.lima.theme.LimaColors
import app.lima.theme.series1
import app.lima.theme.series2

/** The legend's swatch for series [index]: a filled block for bars, a line (dashed after the first series) for a line chart. */
fun DrawScope.drawLegendSwatch(series: ChangeNumberAction, color: Color, index: Int) {
    if (series.kind == "line") {
        // A 2dp stroke runs across the full width at half height; series 0 is solid, and later
        // ones dash 6dp on and 4dp off.
        drawLine(color, Offset(0f, size.height / 2), Offset(size.width, size.height / 2), 2.dp.toPx(),
            pathEffect = if (index == 0) null else PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx())))
    } else {
        // Any kind other than the exact string "line", bars or unknown kinds alike, fills the
        // whole area.
        drawRect(color)
    }
}
