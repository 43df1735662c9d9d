/*
 * Turns a raw value into a callback argument by type. Type 0 forwards strings of at most 64
 * characters, type 1 forwards whether the string equals "annual", and any other type forwards a
 * FocusState's isFocused.
 */
package app.chat

import androidx.compose.ui.focus.FocusState as q_2

class ValueAdapter(
    private val type: Int,
    private val onValueChanged: (Any?) -> Unit
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val stringValue = value as String
                // Longer strings are dropped without a callback.
                if (stringValue.length <= 64) {
                    onValueChanged(stringValue)
                }
            }
            1 -> {
                val routingModeValue = value as String
                onValueChanged(routingModeValue == "annual")
            }
            else -> {
                val scheme = value as q_2
                onValueChanged(scheme.isFocused)
            }
        }
    }
}
