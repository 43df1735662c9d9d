// Bridge: the kit's error line in the compiled form the share dialog calls it (messages.ErrorText.show).
package messages

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.lima.theme.ErrorState
import app.ui.helpers.composeIn

/**
 * Set bits in defaults drop arguments: 2 replaces the modifier with a plain Modifier and 4 drops
 * onRetry, so defaults 6 shows only the message. A null modifier also falls back to a plain
 * Modifier.
 */
object ErrorText {
    /** app.lima.theme.ErrorState: [message], with a retry button when [onRetry] is given; a set bit of [defaults] leaves that parameter at its default (1 modifier, 2 onRetry). */
    fun show(message: String, modifier: Modifier?, onRetry: (() -> Unit)?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) { ErrorState(message, if (defaults and 2 != 0 || modifier == null) Modifier else modifier, if (defaults and 4 != 0) null else onRetry) }
}
