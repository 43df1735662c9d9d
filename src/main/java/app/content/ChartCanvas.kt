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

/** The chart drawn at ChartScale's geometry (in dp): a pie of the first series, or bars or lines with a value grid (ChartDrawer). */
@Composable
fun ChartCanvas(series: ChangeNumberAction, label: String, measurer: TextMeasurer, t: LimaColors, labelStyle: TextStyle) {
    val scale = remember(series) { ChartScale(series) }
    val width = if (series.kind == "pie") 288f else scale.width
    Canvas(Modifier.size(width.dp, 288.dp).semantics { contentDescription = label }) {
        val d = density
        if (series.kind == "pie") {
            val values = series.values[0].values
            val total = values.sumOf { kotlin.math.abs(it) }.takeIf { it > 0 } ?: 1.0
            var start = -90f
            values.forEachIndexed { i, v ->
                val sweep = (kotlin.math.abs(v) / total * 360).toFloat()
                drawArc(if (i % 2 == 0) t.series1 else t.series2, start, sweep, true, Offset(24 * d, 24 * d), Size(240 * d, 240 * d))
                val mid = Math.toRadians((start + sweep / 2).toDouble())
                drawParagraph(measurer, toPersianNumber("${i + 1}"), (144 + 80 * kotlin.math.cos(mid)).toFloat() * d, (144 + 80 * kotlin.math.sin(mid)).toFloat() * d, labelStyle, 0.5f)
                start += sweep
            }
            return@Canvas
        }
        // Bars and lines, their value grid and labels are the first commit's ChartDrawer (its drawing kind).
        app.chat.ChartDrawer(series, scale, measurer, t, labelStyle, 1).invoke(this)
    }
}

/** The legend's swatch for series [index]: a filled block for bars, a line (dashed after the first series) for a line chart. */
fun DrawScope.drawLegendSwatch(series: ChangeNumberAction, color: Color, index: Int) {
    if (series.kind == "line") {
        drawLine(color, Offset(0f, size.height / 2), Offset(size.width, size.height / 2), 2.dp.toPx(),
            pathEffect = if (index == 0) null else PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx())))
    } else {
        drawRect(color)
    }
}
