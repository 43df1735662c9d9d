/*
 * Exposes the kit's spinner as one static method that takes the composer and defaults explicitly,
 * applying each default bit itself inside composeIn.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import app.lima.theme.LimaColors
import app.lima.theme.Spinner
import app.ui.helpers.composeIn

/**
 * The gallery's loading mark in the compiled form ItemContent's first layout calls it by (ErrorText.render):
 * the kit's spinner, [size] dp across. A set bit of [defaults] leaves that parameter at its default
 * (0 the modifier, 2 the colour, the palette's primary).
 */
object ErrorText {
    @JvmStatic
    fun render(modifier: Modifier?, size: Int, color: androidx.compose.ui.graphics.Color?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            // Bit 0 is the value 1 and bit 2 the value 4; a null argument falls back too. For
            // example, defaults 5 drops both the modifier and the colour.
            Box(if (defaults and 1 != 0 || modifier == null) Modifier else modifier) {
                Spinner(size.dp, if (defaults and 4 != 0 || color == null) LimaColors.current.primary else color)
            }
        }
}
