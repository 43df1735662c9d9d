// The kit's theme under the names the plan cards and the gallery's placeholder tiles import it by (package app.ui.theme).
package app.ui.theme

/** The kit's type scale. */
typealias AppTypography = app.lima.theme.AppTypography

/** The palette (LimaColors.current is the screen's). */
typealias LimaColors = app.lima.theme.LimaColors

/** The palette, as a plan card holds it. */
typealias AppTheme = app.lima.theme.LimaColors

/** The palette's composition local (AppColors.local). */
object AppColors {
    /**
     * This is the same CompositionLocal object as LocalLimaColors, so providing either one changes
     * what readers of the other see.
     */
    val local = app.lima.theme.LocalLimaColors
}

/** The plan cards' number formats, in Persian digits. */
object DateFormatter {
    /** A Rial amount in toman. */
    fun formatRial(rial: Long): String = app.lima.theme.DateFormatter.formatToman(rial)

    /** A credit amount given in millionths. */
    fun formatCredits(micros: Long): String = app.lima.theme.DateFormatter.formatSignedDecimal(micros)

    /**
     * Returns exactly what formatCredits returns for the same micros; only the spelling differs,
     * for callers that use the singular name.
     */
    fun formatCredit(micros: Long): String = formatCredits(micros)

    /** A count, grouped. */
    fun formatNumber(value: Long): String = app.lima.theme.DateFormatter.formatGrouped(value)

    /**
     * Widens to Long and goes through the Long overload, so formatNumber(1200) and
     * formatNumber(1200L) give identical text.
     */
    fun formatNumber(value: Int): String = formatNumber(value.toLong())
}

/** A tile still loading (the palette's grey fill). */
val LimaColors.tileColor: androidx.compose.ui.graphics.Color get() = sidebarAccent
