// Bridge: foundation's TextFieldSelectionManager (internal to the library) under its renamed name I.q0_2,
// with the members the text field's session step reads: j() its value, b its offset mapping.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE")

package I

import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue

typealias q0_2 = TextFieldSelectionManager

/**
 * Returns the manager's current field value, read at the time of the call.
 */
fun TextFieldSelectionManager.j(): TextFieldValue = value
/**
 * Maps offsets between the stored text and its displayed, transformed form.
 */
val TextFieldSelectionManager.b: OffsetMapping get() = offsetMapping
