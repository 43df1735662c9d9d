/*
 * Draws charts on a Compose canvas. Bar and line charts take their size from ChartScale and hand
 * the drawing to ChartDrawer. Pies are drawn here: one wedge per value of the first series, each
 * sized by its share of the absolute total and labelled with its index.
 */
package app.charts

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.content.ChartScale
import app.content.drawParagraph
import app.content.toPersianNumber
import app.lima.theme.LimaColors
import app.lima.theme.series1
import app.lima.theme.series2

/** A chart an answer gives (a ```chart block as ChangeNumberAction parses it: type, title, labels, series). */
typealias ChartSpec = app.content.ChangeNumberAction

/** A bar or line chart's geometry: ChartScale's, its [width] (which grows with the labels) in dp. */
class BarChartLayout(chart: ChartSpec) {
    val scale = ChartScale(chart)
    val width: Dp = scale.width.dp
}

/** Bars or lines with their value grid and labels: the first commit's ChartDrawer in its drawing kind. */
fun DrawScope.drawBarChart(chart: ChartSpec, layout: BarChartLayout, textMeasurer: TextMeasurer, colors: LimaColors, labelStyle: TextStyle) {
    app.chat.ChartDrawer(chart, layout.scale, textMeasurer, colors, labelStyle, 1).invoke(this)
}

/** A pie of the first series across the canvas (24dp from its edges), each slice numbered from 1 at two thirds of the radius. */
fun DrawScope.drawPieChart(chart: ChartSpec, textMeasurer: TextMeasurer, colors: LimaColors, labelStyle: TextStyle) {
    val centre = size.minDimension / 2
    val radius = centre - 24.dp.toPx()
    val values = chart.values[0].values
    // Negative values count by their size: 30, -10 and 60 total 100 and sweep 108, 36 and 216
    // degrees. A zero total becomes 1, so all-zero data draws zero-width wedges instead of
    // dividing by zero.
    val total = values.sumOf { kotlin.math.abs(it) }.takeIf { it > 0 } ?: 1.0
    // Starting at -90 degrees puts the first wedge at the top; later wedges follow clockwise as
    // start grows.
    var start = -90f
    values.forEachIndexed { i, v ->
        val sweep = (kotlin.math.abs(v) / total * 360).toFloat()
        // Colours alternate by index, so with an odd count the last wedge has the same colour as
        // the first.
        drawArc(if (i % 2 == 0) colors.series1 else colors.series2, start, sweep, true, Offset(centre - radius, centre - radius), Size(2 * radius, 2 * radius))
        val mid = Math.toRadians((start + sweep / 2).toDouble())
        // The label sits at two thirds of the radius along the wedge's middle angle. For example,
        // a first wedge of 108 degrees has its middle at -36 degrees.
        drawParagraph(textMeasurer, toPersianNumber("${i + 1}"), (centre + radius * 2 / 3 * kotlin.math.cos(mid)).toFloat(), (centre + radius * 2 / 3 * kotlin.math.sin(mid)).toFloat(), labelStyle, 0.5f)
        start += sweep
    }
}
