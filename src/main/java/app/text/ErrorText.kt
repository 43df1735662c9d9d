package app.text

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import app.lima.theme.AppTypography
import app.ui.helpers.composeIn
import app.lima.theme.ErrorText as KitErrorText

/** The kit's line under the composer (app.lima.theme's ErrorText) in the compiled form ScopedDispatcher kind 3 restarts. */
object ErrorText {
    /** [message] in [style] beside [icon]; a set bit of [defaults] leaves that parameter (2 style, 3 icon) at the kit's default. */
    @JvmStatic
    fun ErrorText(message: String, modifier: Modifier?, style: TextStyle?, icon: ImageVector?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            val given = { index: Int -> defaults and (1 shl index) == 0 }
            val textStyle = style?.takeIf { given(2) } ?: AppTypography.caption
            val mark = icon?.takeIf { given(3) }
            if (mark != null) KitErrorText(message, modifier ?: Modifier, mark, textStyle) else KitErrorText(message, modifier ?: Modifier, style = textStyle)
        }

    /** The kit's error line with [message], or the general failure when none is given (the support list's error row). */
    @androidx.compose.runtime.Composable
    operator fun invoke(message: String?) = KitErrorText(message ?: "خطایی پیش آمد. دوباره تلاش کنید.", Modifier)
}
