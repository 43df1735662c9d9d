package app.auth

import androidx.compose.runtime.MutableState
import app.lima.theme.DateFormatter
import app.ui.helpers.UiHelpers

// Input filter ignored while [lockState] is set: kind 0 keeps only digits
// (Persian and Arabic-Indic included) up to 11 of them, any other kind
// keeps at most 128 characters. Each accepted edit clears the error.
internal class PhoneDigitsFilter(
    private val lockState: MutableState<Boolean>,
    private val valueState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val raw = value as String
        when (kind) {
            0 -> {
                // While locked, input is dropped entirely and the error stays as it is.
                if (!UiHelpers.isTrue(lockState)) {
                    // Persian and Arabic-Indic digits are let through the filter so normalization
                    // can map them.
                    valueState.value = DateFormatter.toEnglishDigits(
                        raw.filter { char -> char.isDigit() || char in '\u06f0'..'\u06f9' || char in '\u0660'..'\u0669' }
                    ).take(11)
                    errorState.value = null
                }
            }
            else -> {
                if (!UiHelpers.isTrue(lockState)) {
                    // The other kinds keep any characters, up to 128.
                    valueState.value = raw.take(128)
                    errorState.value = null
                }
            }
        }
    }
}
