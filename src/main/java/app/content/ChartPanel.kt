@file:JvmName("ChartPanel")

package app.content

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lima.theme.AppButton
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.series1
import app.lima.theme.series2
import app.lima.theme.text
import app.components.ChartContainer
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors as AppTheme

/** کارت نمودار با دکمه‌ای برای جابه‌جایی میان نمودار و جدول داده‌ها. */
@Composable
internal fun showChartAndTable(series: ChangeNumberAction) {
    val t = AppTheme.current
    // Starts in table view. rememberSaveable keeps the choice across recreation, such as a
    // configuration change.
    var tabular by rememberSaveable { mutableStateOf(true) }
    val shape = RoundedCornerShape(16.dp)
    Column(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(t.bar)
            .border(1.dp, t.border, shape)
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                series.title + (series.subtitle?.let { " ($it)" } ?: ""),
                modifier = Modifier.weight(1f),
                color = t.text,
                style = AppTypography.title,
            )
            AppButton(
                onClick = { tabular = !tabular },
                text = if (tabular) "\u0646\u0645\u0627\u06cc\u0634 \u0646\u0645\u0648\u062f\u0627\u0631" else "\u0646\u0645\u0627\u06cc\u0634 \u062c\u062f\u0648\u0644",
                variant = ButtonKind.Ghost,
                size = ButtonSize.Sm,
            )
        }
        if (tabular) {
            Box(Modifier.padding(12.dp)) {
                val headers = (listOf("\u0628\u0631\u0686\u0633\u0628") + series.values.map { it.name })
                    .map { AnnotatedString(it) }
                // One entry for the label column plus one per series, so the count matches the
                // headers.
                val alignments = List(series.values.size + 1) { CellAlign.None }
                val rows = series.labels.mapIndexed { i, lbl ->
                    listOf(AnnotatedString(lbl)) + series.values.map { s ->
                        AnnotatedString("\u2066" + toPersianNumber(s.literals[i]) + "\u2069")
                    }
                }
                DataTable(headers, alignments, rows)
            }
        } else {
            showDescription(series)
            showChartDetails(series)
        }
    }
}

@Composable
fun showChartDetails(series: ChangeNumberAction) {
    val t = AppTheme.current
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        when (series.kind) {
            "pie" -> {
                // Pie charts read only the first series, so values must not be empty here.
                val v = series.values[0]
                Text(v.name, color = t.text, style = AppTypography.body)
                series.labels.forEachIndexed { i, lbl ->
                    Text(
                        toPersianNumber("${i + 1}") + ". " + lbl + ": \u2066" + toPersianNumber(v.literals[i]) + "\u2069",
                        color = t.text,
                        style = AppTypography.body,
                    )
                }
            }

            else -> series.values.forEachIndexed { i, s ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only two colours exist, so every series after the first shares series2.
                    val color = if (i == 0) t.series1 else t.series2
                    Canvas(Modifier.size(20.dp, 12.dp)) {
                        drawLegendSwatch(series, color, i)
                    }
                    // The extra tag is added only for a bar chart with exactly two series.
                    val tag = if (series.kind == "bar" && series.values.size == 2)
                        if (i == 0) " (\u0633\u062a\u0648\u0646 \u0686\u067e)" else " (\u0633\u062a\u0648\u0646 \u0631\u0627\u0633\u062a)" else ""
                    Text(
                        "${s.name}$tag",
                        color = t.text,
                        style = AppTypography.body,
                    )
                }
            }
        }
        if (series.kind != "pie")
            Text(
                text = "\u062a\u0631\u062a\u06cc\u0628 \u0628\u0631\u0686\u0633\u0628\u200c\u0647\u0627 \u0627\u0632 \u0686\u067e \u0628\u0647 \u0631\u0627\u0633\u062a \u0627\u0633\u062a\u061b \u0645\u0642\u0627\u062f\u06cc\u0631 \u062f\u0642\u06cc\u0642 \u062f\u0631 \u062c\u062f\u0648\u0644 \u0647\u0633\u062a\u0646\u062f.",
                color = t.secondary,
                style = AppTypography.body,
            )
    }
}

@Composable
fun showDescription(series: ChangeNumberAction) {
    val t = AppTheme.current
    val measurer = rememberTextMeasurer()
    val label = series.title + (series.subtitle?.let { " ($it)" } ?: "") +
            ". \u0645\u0642\u0627\u062f\u06cc\u0631 \u062f\u0642\u06cc\u0642 \u0648 \u0628\u0631\u0686\u0633\u0628\u200c\u0647\u0627 \u0628\u0627 \u062f\u06a9\u0645\u0647\u0654 \u0646\u0645\u0627\u06cc\u0634 \u062c\u062f\u0648\u0644 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633\u200c\u0627\u0646\u062f." +
            " \u062a\u0631\u062a\u06cc\u0628 \u062f\u0627\u062f\u0647\u200c\u0647\u0627 \u0627\u0632 \u0686\u067e \u0628\u0647 \u0631\u0627\u0633\u062a \u0627\u0633\u062a."
    val labelStyle = TextStyle(color = t.secondary, fontSize = 11.sp)
    ChartContainer {
        ChartCanvas(series, label, measurer, t, labelStyle)
    }
}

/**
 * Matches either a double-quoted string, with backslash escapes skipped, or a number with an
 * optional sign, fraction and exponent. Quoted strings are matched too, so digits inside them are
 * not taken as numbers.
 */
val numberTokenPattern = Regex("\"(?:\\\\.|[^\"\\\\])*\"|-?\\d+(?:\\.\\d+)?(?:[eE][+-]?\\d+)?")
/**
 * Matches the position before each group of three digits that runs to the end of the string. \B
 * keeps a separator off the very start, so "1234567" becomes "1,234,567", and a leading "-" never
 * gets one.
 */
val thousandsSeparatorPattern = Regex("\\B(?=(\\d{3})+(?!\\d))")

/** تبدیل ارقام لاتین به فارسی، با جداکنندهٔ هزارگان و ممیز عربی و علامت منفی یونیکد. */
fun toPersianNumber(source: String): String {
    // The exponent is split off first so that neither its sign nor its digits get thousands
    // separators or a decimal mark. For example, "-12345.5e3" gives "−۱۲٬۳۴۵٫۵e۳".
    val roll = source.substringBefore('e').substringBefore('E')
    val exponent = Regex("[eE](.*)").find(source)?.groupValues?.get(1)
    val integer = roll.substringBefore('.')
    val fraction = if (roll.contains('.')) roll.substringAfter('.') else null
    val f = thousandsSeparatorPattern.replace(integer, "\u066c")
    val b = f +
            (fraction?.let { "\u066b$it" } ?: "") +
            (exponent?.let { "e$it" } ?: "")
    // ارقام ۰ تا ۹ در یونیکد از U+06F0 آغاز می‌شوند
    return b.replace('-', '\u2212')
        .map { ch -> if (ch in '0'..'9') ch + 1728 else ch }
        .joinToString("")
}

/** متن را اندازه می‌گیرد و می‌کشد؛ y مرکز عمودی است و alpha کسری از پهنای متن که از x کم می‌شود. */
fun DrawScope.drawParagraph(
    measured: TextMeasurer, text: String,
    x: Float, y: Float, style: TextStyle, alpha: Float
) {
    // alpha 0 puts x at the left edge, 0.5 centres the text on x, and 1 right-aligns it. For
    // example, a 40px wide text at x=100 with alpha 0.5 starts at 80.
    val layout = measured.measure(text, style)
    val width = layout.size.width.toFloat()
    val height = layout.size.height.toFloat()
    // Subtracting half the measured height makes y the vertical centre instead of the top.
    drawText(layout, topLeft = Offset(x - width * alpha, y - height / 2f))
}
