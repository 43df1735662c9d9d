/*
 * Maps a call that carries an explicit composer and a defaults bitmask onto the kit's AppButton.
 * composeIn runs the body against the given composer. Each parameter whose bit is set is replaced
 * by a fixed default: no modifier, Primary, Md, enabled true, loading false, no icon. The changed
 * masks and p8–p14 are ignored.
 */
package app.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.lima.theme.AppButton
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.ui.helpers.composeIn

/** The kit's AppButton in the compiled form the code calls (Buttons.button). */
object Buttons {
    /** A set bit of [defaults] leaves that parameter at its default (1 modifier, 3 variant, 4 size, 5 enabled, 6 loading, 7 icon); 8–14 are not used. */
    @JvmStatic
    fun button(
        onClick: () -> Any?, modifier: Modifier?, text: String, variant: ButtonVariant?, size: ButtonSize?, enabled: Boolean, loading: Boolean,
        icon: ImageVector?, p8: Any?, p9: Any?, p10: Any?, p11: Any?, p12: Boolean, p13: Boolean, p14: Any?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composeIn(composer) {
        // given(i) is true when bit i of defaults is clear. For example, defaults = 64 sets bit 6,
        // so loading becomes false whatever was passed.
        fun given(index: Int) = defaults and (1 shl index) == 0
        AppButton(
            onClick = { onClick() },
            modifier = if (given(1) && modifier != null) modifier else Modifier,
            text = text,
            variant = variant?.takeIf { given(3) } ?: ButtonVariant.Primary,
            size = size?.takeIf { given(4) } ?: ButtonSize.Md,
            enabled = !given(5) || enabled,
            loading = given(6) && loading,
            icon = icon?.takeIf { given(7) },
        )
    }
}
