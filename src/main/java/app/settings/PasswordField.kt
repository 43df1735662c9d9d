package app.settings

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import app.ui.helpers.TextFieldComponents

/** A labelled password field: the kit's input with the text hidden and a password keyboard. */
@Composable
fun PasswordField(value: String, onValueChange: (String) -> Unit, label: String, enabled: Boolean = true) =
    TextFieldComponents.InputField(
        value, onValueChange, Modifier, label, enabled,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), visualTransformation = PasswordVisualTransformation(),
    )
