package app.ui

import androidx.compose.ui.text.TextStyle
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import java.time.Instant

/** The caption style under the name the team pool card reads. */
val captionStyle: TextStyle get() = AppTypography.caption

/** A count in grouped Persian digits. */
fun Int.formatNumber(): String = DateFormatter.formatGrouped(toLong())

/** A credit amount given in millionths, in Persian digits. */
fun Long.formatMicro(): String = DateFormatter.formatSignedDecimal(this)

/** The instant as a Persian (Jalali) date by [pattern]. */
fun Instant.format(pattern: String): String = DateFormatter.formatPersianDate(this, pattern)

/** A Rial amount in toman, in Persian digits. */
fun formatRial(rial: Long): String = DateFormatter.formatToman(rial)

/** [instant] as a Persian (Jalali) date by [pattern]. */
fun formatDate(instant: Instant, pattern: String): String = DateFormatter.formatPersianDate(instant, pattern)
