/*
 * Callable that does one of two jobs picked by kind. Kind 0 takes a microphone-permission result:
 * true starts recording with the captured host, string, view model and voice and text states, and
 * false sets a fixed error on the view model. Any other kind takes a DrawScope and paints a chart:
 * five grid lines with value labels, the zero axis, each series as a line or grouped bars, then
 * truncated category labels. ChartScale positions are in dp and are multiplied by density before
 * drawing.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * Fields are untyped and their meaning depends on kind. For kind 0, points is the SpeechHost,
 * axisLabelStyle a String, chart the view model and the two styles mutable states. Otherwise chart
 * is the ChartSeries, points the ChartScale, axisLabelStyle the TextMeasurer and highlightStyle
 * the AppTheme.
 */
internal class ChartDrawer(
    private val chart: Any?,
    private val points: Any?,
    private val axisLabelStyle: Any?,
    private val highlightStyle: Any?,
    private val labelStyle: Any?,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val granted = p1 as Boolean
                if (granted) startRecording(
                    points as SpeechHost,
                    axisLabelStyle as String,
                    chart as ConversationViewModel,
                    highlightStyle as MutableState<VoiceState>,
                    labelStyle as MutableState<String>,
                )
                else (chart as ConversationViewModel).setError("برای ضبط صدا، دسترسی میکروفن را در تنظیمات برنامه بدهید.")
                return Unit
            }
            else -> {
                val drawScope = p1 as DrawScope
                val theme = highlightStyle as AppTheme
                val density = drawScope.density
                val chartScale = points as ChartScale
                // Right end of every horizontal line, 24 dp in from the scale's width. Lines start
                // at 88 dp, leaving a left margin where the value labels are drawn at 80 dp.
                val f1 = (chartScale.width - 24.0f) * density
                val accumulator10 = ArrayList<Pair<Float, Double>>(5)
                // Five evenly spaced ticks run from minValue to maxValue, and each pairs its y
                // position with the value scaled back by maxAbs. With minValue -1, maxValue 1 and
                // maxAbs 200, the ticks are -1, -0.5, 0, 0.5 and 1, and the labels are -200, -100,
                // 0, 100 and 200.
                for (index9 in 0..4) {
                    val d1 = (index9.toDouble() / 4.0 * (chartScale.maxValue - chartScale.minValue) + chartScale.minValue)
                    val f3 = chartScale.valueY(d1)
                    val d2 = (d1 * chartScale.maxAbs)
                    accumulator10.add(Pair(f3, d2))
                }
                for (accumulator11 in accumulator10) {
                    val floatValue = accumulator11.first
                    val doubleValue = accumulator11.second
                    val f2 = (floatValue * density)
                    val k = Offset((88.0f * density), f2)
                    val k1 = Offset(f1, f2)
                    // Grid lines use density as the stroke width, which is one dp.
                    drawScope.drawLine(theme.gridColor, k, k1, density)
                    // Zero prints as 0. Magnitudes from 1e-6 to 1e21 print in plain notation
                    // without trailing zeros, so 100.0 becomes 100 and 2.50 becomes 2.5. Anything
                    // else keeps Double.toString with a lowercase e, so 1.0E-7 becomes 1.0e-7.
                    val s = (if (doubleValue == 0.0) {
                    "0"
                } else {
                    val abs12 = kotlin.math.abs(doubleValue)
                    if ((1.0E-6 <= abs12) && (abs12 <= 1.0E21)) {
                        val decimal = java.math.BigDecimal.valueOf(doubleValue)
                        (if (decimal.signum() == 0) {
                        java.math.BigDecimal(java.math.BigInteger.ZERO, 0)
                    } else decimal.stripTrailingZeros()).toPlainString()
                    } else doubleValue.toString().replace("E", "e")
                })
                    app.chat.ui.ChatUi.drawText(drawScope, axisLabelStyle as TextMeasurer, app.chat.ui.ChatUi.toPersianNumber(s), (80.0f * density), f2, labelStyle as TextStyle, 1.0f)
                }
                // The zero axis is drawn after the grid, so it paints over any grid line at the
                // same height.
                val zero1 = Offset((88.0f * density), (chartScale.valueY(0.0) * density))
                val zero2 = Offset(f1, (chartScale.valueY(0.0) * density))
                drawScope.drawLine(theme.axisColor, zero1, zero2, density)
                val barWidth = chartScale.slotWidth
                val series = chart as ChartSeries
                // Each series gets an equal share of 70% of a slot, and bars start 0.35 of a slot
                // left of categoryX. With slotWidth 40 and two series, each share is 14 wide, at
                // x-14 and x, and each bar is drawn 12 wide to leave a 2 dp gap.
                val f2 = 0.7f * barWidth / series.items.size
                for ((i1, item) in (series.items as Iterable<app.content.ChartSeries>).withIndex()) {
                    // Only index 0 uses the first color; every later series shares the second
                    // color.
                    val l = (if (i1 == 0) theme.firstSeriesColor else theme.secondSeriesColor)
                    // The chart type is a single setting for all series, tested again inside the
                    // loop for each one.
                    if (series.type == "line") {
                        val path = Path()
                        for (indexedValue in (item.values).withIndex()) {
                            val rawValue = (indexedValue.value as Number).toDouble()
                            // Raw values are divided by maxAbs before valueY, matching the
                            // normalized tick values above.
                            if (indexedValue.index == 0) path.moveTo((chartScale.categoryX(indexedValue.index) * density), (chartScale.valueY((rawValue / chartScale.maxAbs)) * density))
                            else path.lineTo((chartScale.categoryX(indexedValue.index) * density), (chartScale.valueY((rawValue / chartScale.maxAbs)) * density))
                        }
                        val f3 = 2.0f * density
                        // Only the first series is drawn solid; the others are dashed.
                        val pathEffect = if (i1 == 0) null else PathEffect.dashPathEffect((floatArrayOf((6.0f * density), (4.0f * density))), 0.0f)
                        drawScope.drawPath(path, l, style = Stroke(width = f3, pathEffect = pathEffect))
                        // A 3.5 dp dot marks every data point, drawn over the line.
                        for (indexedValue2 in (item.values).withIndex()) {
                            val rawValue2 = (indexedValue2.value as Number).toDouble()
                            drawScope.drawCircle(l, (3.5f * density), Offset((chartScale.categoryX(indexedValue2.index) * density), (chartScale.valueY((rawValue2 / chartScale.maxAbs)) * density)))
                        }
                    } else {
                        for (indexedValueItem in (item.values).withIndex()) {
                            val rawValue3 = (indexedValueItem.value as Number).toDouble()
                            // The bar's top is whichever of the zero line and the value is higher
                            // on screen, so negative values hang below the axis. Its height is the
                            // distance between those two positions.
                            val min = kotlin.math.min(chartScale.valueY(0.0), chartScale.valueY((rawValue3 / chartScale.maxAbs)))
                            drawScope.drawRect(l, Offset(((i1 * f2) + (chartScale.categoryX(indexedValueItem.index) - (0.35f * barWidth))) * density, (min * density)), Size((f2 - 2.0f) * density, kotlin.math.abs(chartScale.valueY((rawValue3 / chartScale.maxAbs)) - chartScale.valueY(0.0)) * density))
                        }
                    }
                }
                for (indexedValue2 in (series.labels).withIndex()) {
                    val s2 = indexedValue2.value
                    // Labels longer than 12 characters are cut to 12 plus an ellipsis. They are
                    // drawn at categoryX, 272 dp down, in the label style at 12 sp.
                    val label3 = (if ((s2.length > 12)) s2.take(12) + "…" else s2)
                    app.chat.ui.ChatUi.drawText(drawScope, axisLabelStyle as TextMeasurer, label3, chartScale.categoryX(indexedValue2.index) * density, density * 272.0f, (labelStyle as TextStyle).copy(fontSize = 12.sp), 0.5f)
                }
                return Unit
            }
        }
    }
}
