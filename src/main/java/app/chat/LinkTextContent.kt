/*
 * Draws one line of link text as a lambda of a Composer and change flags, so it can be passed
 * wherever such a composable lambda is expected, with composeIn running the Text in the given
 * composer.
 */
package app.chat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import app.ui.helpers.composeIn

/** Kind 1: the share dialog's link [text] in its card (ScreenContentLambda kind 0), a composable lambda of (Composer, Int). */
class LinkTextContent(val text: String, val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) =
        composeIn(composer) { Text(text, style = AppTypography.bodySmall, color = LimaColors.current.foreground) }
}
