// The kit's theme and formats under the names the subscription sections (app.chat.SubscriptionContent) import them by.
package app.touch

import app.lima.theme.DateFormatter
import java.time.Instant

/**
 * These aliases are the same classes as the kit's, so values move freely between these names and
 * the kit's own.
 */
typealias AppColors = app.lima.theme.LimaColors
typealias AppTypography = app.lima.theme.AppTypography

/**
 * Holds the kit's composition local itself, read once when the file loads.
 */
val LocalAppColors = app.lima.theme.LocalLimaColors

/** Numbers, amounts and dates in Persian digits. */
object StringFormatter {
    /**
     * Takes credits in millionths and prints them as a signed decimal.
     */
    fun formatCredits(micros: Long): String = DateFormatter.formatSignedDecimal(micros)
    fun formatNumber(value: Long): String = DateFormatter.formatGrouped(value)
    /**
     * Takes rials; the kit prints them as toman.
     */
    fun formatRial(rial: Long): String = DateFormatter.formatToman(rial)
    fun formatRelative(instant: Instant): String = DateFormatter.relativeTime(instant)
    /**
     * pattern is passed through unchanged as the Jalali date pattern.
     */
    fun formatDate(instant: Instant, pattern: String): String = DateFormatter.formatPersianDate(instant, pattern)
}

/** The clipboard an assistant's share link is put on (DeferredAction mode 2, ShareAssistantJob's linkOpener). */
typealias SessionStore = androidx.compose.ui.platform.ClipboardManager
