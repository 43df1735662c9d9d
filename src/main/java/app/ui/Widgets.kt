/*
 * Adapts the kit's divider and error state to callers that pass nullable arguments plus a defaults
 * bitmask, drawing each through composeIn with the given Composer. A set bit or a null argument
 * lets the kit's own default apply.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.lima.theme.AppDivider
import app.lima.theme.ErrorState
import app.ui.helpers.composeIn

/** The kit's divider and error message in the compiled form the code calls (Widgets.separator, errorMessage). */
object Widgets {
    /** AppDivider; bit 0 of [defaults] leaves the modifier, bit 1 the colour at its default. */
    @JvmStatic
    fun separator(modifier: Modifier?, color: Color?, composer: Composer, changed: Int, defaults: Int) = composeIn(composer) {
        // For example, defaults 1 ignores a passed modifier and uses the bare Modifier. Defaults 2
        // draws in the kit's colour even when a colour is given.
        val m = if (defaults and 1 == 0 && modifier != null) modifier else Modifier
        if (defaults and 2 == 0 && color != null) AppDivider(m, color) else AppDivider(m)
    }

    /** ErrorState; bit 1 of [defaults] leaves the modifier, bit 2 the retry at its default. */
    @JvmStatic
    fun errorMessage(message: String, modifier: Modifier?, onRetry: (() -> Any?)?, composer: Composer, changed: Int, defaults: Int) = composeIn(composer) {
        // Here the modifier's bit is 2 and the retry's bit is 4. Defaults 4 with a retry therefore
        // passes null, and the error shows without a retry action.
        ErrorState(
            message,
            if (defaults and 2 == 0 && modifier != null) modifier else Modifier,
            onRetry?.takeIf { defaults and 4 == 0 }?.let { retry -> { retry() } },
        )
    }
}
