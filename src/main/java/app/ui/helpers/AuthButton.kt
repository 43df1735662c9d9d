/*
 * Wraps the theme's AppButton for callers of several shapes. primary takes a Composer and a
 * defaults bit mask from its caller and runs its body through composeIn. The two invoke overloads
 * and IconButton are ordinary composables. None keeps state, so the look comes only from the theme
 * and from the ButtonVariant and ButtonSize passed. In the chat overload, kind defaults to variant
 * and is the one sent on, so a kind given explicitly wins over variant.
 */
package app.ui.helpers

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import app.lima.theme.AppButton
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant

/** The kit's filled button in the compiled form the sign-in and billing screens call (AuthButton.primary). */
object AuthButton {
    /** A set bit of [defaults] leaves that parameter at its default (2 modifier, 3 loading, 4 icon). */
    @JvmStatic
    fun primary(text: String, onClick: () -> Unit, modifier: Modifier?, loading: Boolean, icon: ImageVector?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            // Bit n of defaults is tested as the mask 1 shl n. With defaults = 20 (4 + 16), the
            // modifier falls back to a plain Modifier and the icon to null, while loading is still
            // read. A null modifier also gives Modifier. changed is never read, so only defaults
            // and the values decide.
            AppButton(
                onClick = onClick,
                modifier = if (defaults and 4 != 0 || modifier == null) Modifier else modifier,
                text = text,
                loading = defaults and 8 == 0 && loading,
                icon = if (defaults and 16 != 0) null else icon,
            )
        }

    /** The same button called as a function; [kind] is its variant and [icon] its size, as the billing screens name them. */
    @Composable
    operator fun invoke(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        loading: Boolean = false,
        kind: ButtonVariant = ButtonVariant.Primary,
        enabled: Boolean = true,
        icon: ButtonSize = ButtonSize.Md,
    ) = AppButton(onClick = onClick, modifier = modifier, text = text, variant = kind, size = icon, enabled = enabled, loading = loading)

    /** An icon-only button of [size]; [contentDescription] is its spoken label. */
    @Composable
    fun IconButton(icon: ImageVector, contentDescription: String, onClick: () -> Unit, size: ButtonSize = ButtonSize.Md, enabled: Boolean = true) =
        androidx.compose.material3.IconButton(onClick = onClick, modifier = Modifier.size(size.height), enabled = enabled) {
            // The button's side and the icon's side both come from size.height, and the icon is
            // drawn at half of it: a 40dp height would give a 20dp icon in a 40dp square.
            androidx.compose.material3.Icon(icon, contentDescription, Modifier.size(size.height / 2))
        }

    /** The same button as the chat calls it, with its [size] given: [kind] or [variant] is its look, [icon] an icon before the text. */
    @Composable
    operator fun invoke(
        onClick: () -> Unit,
        text: String,
        size: ButtonSize,
        modifier: Modifier = Modifier,
        variant: ButtonVariant = ButtonVariant.Primary,
        kind: ButtonVariant = variant,
        enabled: Boolean = true,
        icon: ImageVector? = null,
    ) = AppButton(onClick = onClick, modifier = modifier, text = text, variant = kind, size = size, enabled = enabled, icon = icon)
}
