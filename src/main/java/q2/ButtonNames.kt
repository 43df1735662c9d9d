// Bridge: the kit's button in the compiled form DialogContent calls it (q2.AppButton), handed on to app.components.Buttons.button.
package q2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant

/**
 * AppButton has the same nineteen parameters as AuthButton.button and hands them on unchanged and
 * in the same order to app.components.Buttons.button. Both entry points therefore draw the same
 * button for the same arguments.
 */
fun AppButton(
    onClick: () -> Any?, modifier: Modifier?, text: String, variant: ButtonVariant?, size: ButtonSize?, enabled: Boolean, loading: Boolean,
    icon: ImageVector?, p8: Any?, p9: Any?, p10: Any?, p11: Any?, p12: Boolean, p13: Boolean, p14: Any?,
    composer: Composer, changed: Int, changed1: Int, defaults: Int,
) = app.components.Buttons.button(onClick, modifier, text, variant, size, enabled, loading, icon, p8, p9, p10, p11, p12, p13, p14, composer, changed, changed1, defaults)
