/*
 * Starts load from an effect and draws only the pending or failed state. Once loading ends without
 * an error nothing is drawn, and the retry calls the same load again.
 */
package app.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.dp
import app.lima.theme.ErrorText
import app.lima.theme.Spinner

/**
 * The password section while it is not known whether the account has a password: [load] runs once,
 * a spinner shows while [loading], a failure shows [error] with a retry.
 */
@Composable
fun PasswordSetupField(loading: Boolean, error: String?, load: () -> Unit) {
    LaunchedEffect(load) { load() }
    when {
        loading -> Spinner(24.dp)
        error != null -> ErrorText(error, load)
    }
}
