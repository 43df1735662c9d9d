/*
 * Draws a magnifier icon tinted with the theme's mutedText. The null content description leaves it
 * out of accessibility announcements, as decoration.
 */
package app.media

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import app.lima.theme.LimaColors
import app.ui.helpers.composeIn

/** The search field's leading icon in the muted colour (kind 0, the gallery search); a composable lambda body. */
class SearchIconContent(
    @JvmField val colors: LimaColors,
    @JvmField val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composeIn(composer) {
        Icon(Icons.Filled.Search, contentDescription = null, tint = colors.mutedText)
    }
}
