// Bridge: the app theme's palette under the name the gallery's placeholder tiles take it by (package app.ui.theme).
package app.ui.theme

import androidx.compose.ui.graphics.Color
import app.lima.theme.LimaColors

typealias AppTheme = LimaColors

/** A tile still loading (the palette's muted surface). */
val LimaColors.tileColor: Color get() = muted
