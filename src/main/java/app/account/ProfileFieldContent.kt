/*
 * Renders one input chosen by kind: a gender option picker for kind 0, masked current and new
 * password fields for kinds 1 and 2, a decimal field for kind 3 and a phone field for any other
 * value. Edits go back into profileState through a FieldUpdater or StateUpdater built with a
 * number. profileState must hold a Map<String, String> for kind 0 and a String otherwise;
 * validState goes to the updater for kinds 0 to 2 and serves as the busy flag for the rest.
 */
package app.account

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import app.auth.FieldUpdater
import app.auth.StateUpdater
import app.chat.ResultMapper
import app.ui.helpers.UiHelpers as ChatUi
import app.ui.helpers.ModelPickerComponents
import app.ui.helpers.TextFieldComponents

/**
 * Implementing the composable function type lets callers build an instance and invoke it directly,
 * as in ProfileFieldContent(...)().
 */
class ProfileFieldContent(
    private val profileState: MutableState<Any?>,
    private val validState: MutableState<Any?>,
    private val kind: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val profileValues = profileState.value as Map<String, String>
                val options = listOf("GENDER_UNSPECIFIED", "GENDER_FEMALE", "GENDER_MALE", "GENDER_OTHER")
                // For example, a missing or empty gender selects GENDER_UNSPECIFIED, while a
                // non-empty value passes through unchanged even if it is not among the options.
                val selected = profileValues["gender"].takeUnless { it.isNullOrEmpty() } ?: "GENDER_UNSPECIFIED"
                // This is keyed on profileState, unlike the keyless remember calls below, which
                // keep their first updater for the life of this call site.
                val onSelect = remember(profileState) { FieldUpdater(profileState, validState, 9) }
                val optionLabel = remember { ResultMapper(11) }
                ModelPickerComponents.OptionPicker(options, selected, onSelect, optionLabel = optionLabel)
            }
            1 -> {
                val onValueChange = remember { FieldUpdater(profileState, validState, 16) }
                TextFieldComponents.InputField(profileState.value as String, onValueChange, Modifier.fillMaxWidth(1f), "رمز فعلی", keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), visualTransformation = PasswordVisualTransformation())
            }
            2 -> {
                val onValueChange = remember { FieldUpdater(profileState, validState, 17) }
                TextFieldComponents.InputField(profileState.value as String, onValueChange, Modifier.fillMaxWidth(1f), "رمز تازه (۸ تا ۱۲۸ نویسه)", keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), visualTransformation = PasswordVisualTransformation())
            }
            3 -> {
                val onValueChange = remember { StateUpdater(profileState, 25) }
                // Both numeric kinds lock the field while ChatUi.isBusy reports validState as
                // busy.
                TextFieldComponents.InputField(profileState.value as String, onValueChange, enabled = !ChatUi.isBusy(validState), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
            }
            else -> {
                val onValueChange = remember { StateUpdater(profileState, 26) }
                TextFieldComponents.InputField(profileState.value as String, onValueChange, label = "۰۹۱۲۱۲۳۴۵۶۷", enabled = !ChatUi.isBusy(validState), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone), textAlign = TextAlign.End)
            }
        }
    }
}

/** A password input of [ProfileFieldContent] (kind 1 the current, 2 the new one), as the password section calls it. */
@Suppress("UNCHECKED_CAST")
@Composable
fun PasswordInputContent(text: MutableState<*>, saved: MutableState<*>, kind: Int) =
    ProfileFieldContent(text as MutableState<Any?>, saved as MutableState<Any?>, kind)()
