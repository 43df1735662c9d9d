// Bridge: foundation's LegacyTextFieldState (internal to the library) under its renamed name E.l0_2 (b() its
// focus), and the text field's input session steps under the holder E.h0_2: j ends the session, n starts it.
// Both are private to the library's CoreTextField, so they are reached through their own declared methods.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE", "DEPRECATION")

package E

import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService

typealias l0_2 = LegacyTextFieldState

/**
 * Reads the state's own focus flag each time it is called.
 */
fun LegacyTextFieldState.b(): Boolean = hasFocus

object h0_2 {
    /**
     * Loaded once, when h0_2 is first used. If the class cannot be found, the object fails to
     * initialise and every use of h0_2 throws.
     */
    private val coreTextField = Class.forName("androidx.compose.foundation.text.CoreTextFieldKt")

    private fun call(name: String, types: Array<Class<*>>, vararg args: Any?) {
        // Looks the method up by name and exact parameter types on every call, then invokes it
        // with a null receiver, since top-level functions compile to static methods. Failures
        // inside the method arrive wrapped in InvocationTargetException.
        coreTextField.getDeclaredMethod(name, *types).apply { isAccessible = true }.invoke(null, *args)
    }

    fun j(state: LegacyTextFieldState) = call("endInputSession", arrayOf(LegacyTextFieldState::class.java), state)

    /**
     * The values must follow the types array in the same order.
     */
    fun n(service: TextInputService, state: LegacyTextFieldState, value: TextFieldValue, imeOptions: ImeOptions, offsetMapping: OffsetMapping) = call(
        "startInputSession",
        arrayOf(TextInputService::class.java, LegacyTextFieldState::class.java, TextFieldValue::class.java, ImeOptions::class.java, OffsetMapping::class.java),
        service, state, value, imeOptions, offsetMapping,
    )
}
