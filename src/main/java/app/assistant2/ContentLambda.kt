/*
 * Builds composable lambdas that callers keep and invoke later: one passes session and consent
 * data on to another call, one draws a pie chart or a horizontally scrollable bar chart on a
 * canvas, and one shows caller content in a centered card over a dimming scrim. Each function only
 * captures its arguments, so state reads and remember calls happen only when the returned lambda
 * runs inside a composition.
 */
package app.assistant2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.charts.BarChartLayout
import app.charts.ChartSpec
import app.charts.drawBarChart
import app.charts.drawPieChart
import consent.ConsentState
import app.theme.AppColors

/**
 * The current composer and the trailing 0 are read when the lambda runs, so the five arguments are
 * handed on only once it is invoked within a composition.
 */
internal fun sessionContent(
    session: AccountViewModel,
    state: ConsentState,
    onSelect: (Any?) -> Unit,
    onDismiss: () -> Unit,
    onUpdate: (Any?) -> Unit
): @Composable () -> Unit = {
    com.bumptech.glide.d_2.B(session, state, onSelect, onDismiss, onUpdate, androidx.compose.runtime.currentComposer, 0)
}

/**
 * Only an exact, case-sensitive match on "pie" takes the pie branch; any other type, for example
 * "Pie" or "bar", falls through to the bar chart.
 */
internal fun chartContent(
    chart: ChartSpec,
    description: String,
    textMeasurer: TextMeasurer,
    colors: AppColors,
    labelStyle: TextStyle
): @Composable () -> Unit = {
    if (chart.type == "pie") {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // The canvas only draws pixels, so this semantics block is what gives screen readers
            // the chart's description.
            Canvas(
                Modifier.size(280.dp).semantics(mergeDescendants = false) { contentDescription = description }
            ) {
                drawPieChart(chart, textMeasurer, colors, labelStyle)
            }
        }
    } else {
        // Keyed on chart, so the layout is rebuilt only when a different chart arrives; its width
        // sets the canvas width and therefore how far the row can scroll.
        val layout = remember(chart) { BarChartLayout(chart) }
        // Bar charts can be wider than the screen, so they scroll horizontally.
        Box(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            Canvas(
                Modifier.size(layout.width, 304.dp).semantics(mergeDescendants = false) { contentDescription = description }
            ) {
                // The same layout instance sizes the canvas and places the bars, which keeps the
                // drawing inside the canvas bounds.
                drawBarChart(chart, layout, textMeasurer, colors, labelStyle)
            }
        }
    }
}

/**
 * The scrim's background and click handler are applied before systemBarsPadding, so they cover the
 * whole window, system bar areas included, while the card is centered inside the padded region;
 * indication = null removes the tap ripple.
 */
internal fun dialogOverlayContent(
    modifier: Modifier,
    shape: Shape,
    colors: AppColors,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
): @Composable () -> Unit = {
    Box(
        Modifier.fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f), RectangleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDismiss
            )
            .systemBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        // The 16dp outer padding shrinks the constraints before the width cap, so a 360dp window
        // gives a 328dp card and an 800dp window caps it at 384dp. Shadow comes before clip so the
        // clip does not cut the shadow away, and the last 20dp padding is inner spacing.
        Column(
            modifier.padding(16.dp)
                .widthIn(max = 384.dp)
                .fillMaxWidth()
                .heightIn(max = 640.dp)
                .shadow(24.dp, shape)
                .clip(shape)
                .background(colors.surface, RectangleShape)
                .border(1.dp, colors.border, shape)
                // Consumes clicks on the card so they don't reach the dismissing scrim.
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {}
                )
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            content()
        }
    }
}
