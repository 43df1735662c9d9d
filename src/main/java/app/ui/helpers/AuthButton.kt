package app.ui.helpers

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.lima.theme.AppButton

/** The kit's filled button in the compiled form the sign-in and billing screens call (AuthButton.primary). */
object AuthButton {
    /** A set bit of [defaults] leaves that parameter at its default (2 modifier, 3 loading, 4 icon). */
    @JvmStatic
    fun primary(text: String, onClick: () -> Unit, modifier: Modifier?, loading: Boolean, icon: ImageVector?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            AppButton(
                onClick = onClick,
                modifier = if (defaults and 4 != 0 || modifier == null) Modifier else modifier,
                text = text,
                loading = defaults and 8 == 0 && loading,
                icon = if (defaults and 16 != 0) null else icon,
            )
        }
}
