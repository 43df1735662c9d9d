// Bridge: the text input service and IME options under their renamed names, as the text field's session
// step (StreamEventHandler mode 1) holds them.
@file:Suppress("DEPRECATION")

package O0

import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextInputService

/**
 * The service opens and closes keyboard input sessions for a field.
 */
typealias C_2 = TextInputService
/**
 * Carries the keyboard settings, such as keyboard type and IME action, that are passed to the
 * input session.
 */
typealias n_2 = ImeOptions

/** An empty TextFieldValue (no text, the caret at 0), as a field's state starts. */
fun emptyFieldValue(): androidx.compose.ui.text.input.TextFieldValue = androidx.compose.ui.text.input.TextFieldValue()
/** The text field value (StateSetterAction kinds 0 and 4, DefaultProvider). */
typealias B_2 = androidx.compose.ui.text.input.TextFieldValue
