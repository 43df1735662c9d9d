// Bridge: the kit's buttons in the compiled form the chart panels' restart lambdas call them (q2.AuthButton):
// button is the kit's AppButton (app.components.Buttons.button), iconButton an icon-only button.
package q2

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.lima.theme.LimaColors
import app.ui.helpers.composeIn

/**
 * AuthButton offers two static entry points. button hands every argument on unchanged. iconButton
 * draws its own Material icon button, taking each optional parameter only when its mask bit is
 * clear.
 */
object AuthButton {
    /**
     * All nineteen arguments reach Buttons.button in the same order, including the trailing
     * composer, changed flags and default mask. Their meaning is the one that function defines.
     */
    @JvmStatic
    fun button(
        onClick: () -> Any?, modifier: Modifier?, text: String, variant: ButtonVariant?, size: ButtonSize?, enabled: Boolean, loading: Boolean,
        icon: ImageVector?, p8: Any?, p9: Any?, p10: Any?, p11: Any?, p12: Boolean, p13: Boolean, p14: Any?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = app.components.Buttons.button(onClick, modifier, text, variant, size, enabled, loading, icon, p8, p9, p10, p11, p12, p13, p14, composer, changed, changed1, defaults)

    /**
     * [icon] alone, [title] its spoken label, at [size] and in [variant]'s look (the kit's button without text);
     * [tint] colours the icon. A set bit of [mask] leaves that parameter at its default (3 modifier, 4 variant,
     * 5 size, 6 enabled, 7 tint).
     */
    @JvmStatic
    @JvmName("iconButton")
    fun iconButton(
        icon: ImageVector, title: String, onClick: () -> Any?, modifier: Modifier?, variant: ButtonVariant?, size: ButtonSize?, enabled: Boolean, tint: Color?,
        composer: Composer, changed: Int, mask: Int,
    ) = composeIn(composer) {
        // A parameter counts as given when its bit in mask is clear. For example, mask 32 sets
        // only bit 5, so given(5) is false and size falls back to Md, while modifier, enabled and
        // tint are still taken from the arguments.
        fun given(index: Int) = mask and (1 shl index) == 0
        // The chosen size fixes both squares: the button is s.height on each side and the icon
        // half that.
        val s = size?.takeIf { given(5) } ?: ButtonSize.Md
        // If bit 6 is set, the button is enabled whatever enabled says. If it is clear, the
        // argument decides.
        androidx.compose.material3.IconButton(
            onClick = { onClick() },
            modifier = (modifier?.takeIf { given(3) } ?: Modifier).size(s.height),
            enabled = !given(6) || enabled,
        ) {
            // A given tint wins. Otherwise a Destructive variant takes the palette's destructive
            // colour, and any other or null variant takes foreground.
            androidx.compose.material3.Icon(icon, title, Modifier.size(s.height / 2),
                tint = tint?.takeIf { given(7) } ?: if (variant == ButtonVariant.Destructive) LimaColors.current.destructive else LimaColors.current.foreground)
        }
    }
}
