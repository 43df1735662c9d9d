/*
 * Gives the billing screens their own names for things the theme already has. It holds number
 * formatting that passes straight to DateFormatter.formatToman and the theme's formatCredits, a
 * full-width box and a link composable, and extension properties that map their style and colour
 * names onto AppTypography and LimaColors.
 */
package app.ui.helpers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.lima.theme.LimaColors

/** A price in rials, shown in tomans (rial / 10). */
fun Long.formatRial(): String = DateFormatter.formatToman(this)

/**
 * The Long.formatRial extension and this function would both become a static formatRial(long) on
 * the JVM. The distinct JVM name keeps them from clashing, while Kotlin callers still write
 * formatRial(x).
 */
@JvmName("formatRialOf")
fun formatRial(rial: Long): String = rial.formatRial()

/** A credit amount in micro-units. */
fun Long.formatCredits(): String = app.lima.theme.formatCredits(this)

/** The box that holds a form field across the row. */
@Composable
fun FieldContainer(content: @Composable () -> Unit) = Box(Modifier.fillMaxWidth()) { content() }

/** A text-only link in the brand colour. */
@Composable
fun TextLinkButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    TextButton(onClick = onClick, modifier = modifier) { Text(text, style = AppTypography.label, color = LimaColors.current.primary) }

/** The billing screens' text styles under their names. */
val AppTypography.emphasis get() = label.copy(fontWeight = FontWeight.SemiBold)
/**
 * Each getter is evaluated on every access and returns whatever the matching theme property gives;
 * only emphasis builds a modified copy.
 */
val AppTypography.titleStyle get() = title
val AppTypography.subtitleStyle get() = body
val AppTypography.detailStyle get() = caption
val AppTypography.priceStyle get() = label

/** The billing screens' colour names. */
val LimaColors.text: Color get() = foreground
/**
 * text and content are the same foreground colour, and success borrows chart1 rather than a colour
 * of its own.
 */
val LimaColors.content: Color get() = foreground
val LimaColors.success: Color get() = chart1
