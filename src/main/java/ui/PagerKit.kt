/*
 * Getters that re-read the app theme's palette local and its title and caption styles on each
 * access, plus a helper that turns an integer into a formatted digit string through
 * app.content.formatNumber.
 */
package ui

import androidx.compose.ui.text.TextStyle
import app.lima.theme.AppTypography
import app.lima.theme.LocalLimaColors

/** The study cards' names for the theme (app.pager.PagerUtils): the palette, the title and caption styles, Persian digits. */
val LocalAppColors get() = LocalLimaColors
val titleTextStyle: TextStyle get() = AppTypography.title
val captionTextStyle: TextStyle get() = AppTypography.caption
fun localizeDigits(n: Int): String = app.content.formatNumber(n)
