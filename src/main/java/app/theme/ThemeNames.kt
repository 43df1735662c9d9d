// Bridge: the app theme's palette, its local and its type styles under the names the gallery's compiled rows
// read them by (package app.theme).
package app.theme

import androidx.compose.ui.graphics.Color
import app.lima.theme.LimaColors
import app.lima.theme.LocalLimaColors

/**
 * Aliases create no new types, so AppTheme, AppColors and LimaColors are one class and their
 * values pass between them freely.
 */
typealias AppTheme = LimaColors
typealias AppTypography = app.lima.theme.AppTypography

object ThemeLocals {
    /**
     * Returns the kit's composition local itself, so .current through this name reads the same
     * palette the kit provides.
     */
    val localAppTheme get() = LocalLimaColors
}

/** A section title's colour (the palette's foreground). */
val LimaColors.titleColor: Color get() = foreground
typealias AppColors = app.lima.theme.LimaColors
