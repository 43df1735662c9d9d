/*
 * Builds the body of a password dialog as a ColumnScope lambda that reads and writes MutableState
 * holders owned by the caller. Text edits go into currentPassword, newPassword and repeatPassword,
 * and each edit clears errorState. The remove and save buttons pass the same holders to
 * ChangePasswordCallback and FormSubmitAction, together with the coroutine scope, client, session
 * id and callbacks. While loadingState is true, the fields and the two submit buttons are
 * disabled, and a non-null errorState is shown above the buttons.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.media2.RpcClient
import app.buttons.AuthButton
import kotlinx.coroutines.CoroutineScope as Navigator
import app.settings.PasswordField
import app.lima.theme.ButtonSize as AppIcons
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.AppTypography
import app.lima.theme.LocalLimaColors
import app.lima.theme.ErrorText
import app.chat.SettingsActionTask as ChangePasswordCallback

// Content of the dialog that sets, changes or removes a conversation's lock password.
internal fun PasswordSettingsDialog(
    hasPassword: Boolean,
    currentPassword: MutableState<String>,
    errorState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
    newPassword: MutableState<String>,
    repeatPassword: MutableState<String>,
    navigator: Navigator,
    apiClient: RpcClient,
    sessionId: String,
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit,
    showRemoveOption: Boolean
): @Composable ColumnScope.() -> Unit = {
    Text(
        text = if (hasPassword) "تغییر یا برداشتن رمز" else "قفل با رمز",
        style = AppTypography.title
    )
    Text(
        text = "\u0631\u0645\u0632 \u0641\u0631\u0627\u0645\u0648\u0634\u200c\u0634\u062f\u0647 \u0628\u0627\u0632\u06cc\u0627\u0628\u06cc \u0646\u0645\u06cc\u200c\u0634\u0648\u062f\u061b \u0622\u0646\u200c\u0648\u0642\u062a \u0641\u0642\u0637 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u06af\u0641\u062a\u06af\u0648 \u0631\u0627 \u062d\u0630\u0641 \u06a9\u0646\u06cc\u062f. " +
            "\u06af\u0641\u062a\u06af\u0648\u06cc \u0642\u0641\u0644 \u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u0647\u0645 \u0646\u0645\u06cc\u200c\u0634\u0648\u062f.",
        style = AppTypography.body,
        color = LocalLimaColors.current.textMuted
    )

    if (hasPassword) {
        // Reading the value during composition subscribes this lambda to currentPassword, so
        // typing recomposes the field with the new text. This field appears only when a password
        // already exists.
        val currentValue = currentPassword.value
        // remember keeps one callback instance across recompositions. Since it has no keys, it
        // stays bound to the holders captured on first composition.
        val onValueChange: (String) -> Unit = remember {
            {
                currentPassword.value = it
                // Any edit hides a stale error, so a message from a failed submit disappears as
                // soon as the user types in any of the three fields.
                errorState.value = null
            }
        }
        PasswordField(
            value = currentValue,
            onValueChange = onValueChange,
            label = "رمز فعلی",
            enabled = !loadingState.value
        )
    }

    val newValue = newPassword.value
    val newValueOnChange: (String) -> Unit = remember {
        {
            newPassword.value = it
            errorState.value = null
        }
    }
    PasswordField(
        value = newValue,
        onValueChange = newValueOnChange,
        label = "رمز تازه (۴ تا ۶۴ نویسه)",
        enabled = !loadingState.value
    )

    val repeatValue = repeatPassword.value
    val repeatOnChange: (String) -> Unit = remember {
        {
            repeatPassword.value = it
            errorState.value = null
        }
    }
    PasswordField(
        value = repeatValue,
        onValueChange = repeatOnChange,
        label = "تکرار رمز تازه",
        enabled = !loadingState.value
    )

    if (repeatPassword.value.isNotEmpty() &&
        repeatPassword.value != newPassword.value
    ) {
        // The hint shows only when the repeat field is non-empty and differs from the new one. For
        // example, new "abcd" with repeat "" shows nothing, and with repeat "abc" shows the hint.
        // It does not disable Save.
        Text(
            text = "دو رمز یکی نیستند.",
            color = LocalLimaColors.current.danger,
            style = AppTypography.caption
        )
    }

    val error = errorState.value
    if (error != null) {
        // errorState stays non-null only until the next edit in one of the fields.
        ErrorText(error)
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (hasPassword) {
            // The remembered task is keyed only on the five non-state arguments. The MutableState
            // holders it receives are the ones from the composition that built it.
            val submitRemove = remember(navigator, apiClient, sessionId, onSubmit, onDismiss) {
                ChangePasswordCallback(navigator, loadingState, errorState, apiClient, sessionId, onSubmit, onDismiss, currentPassword)
            }
            // Enabled only once some current password is typed and no request is running.
            AuthButton(
                onClick = submitRemove,
                label = "برداشتن رمز",
                kind = ButtonKind.Destructive,
                size = AppIcons.Sm,
                enabled = currentPassword.value.isNotEmpty() && !loadingState.value
            )
        }

        // Cancel has no enabled condition, so it can dismiss the dialog even while loadingState is
        // true.
        AuthButton(
            onClick = onDismiss,
            label = "لغو",
            kind = ButtonKind.Outline,
            size = AppIcons.Sm
        )

        val submitNewRemove = remember(navigator, apiClient, sessionId, onSubmit, onDismiss) {
            // Receives newPassword and currentPassword but not repeatPassword.
            FormSubmitAction(newPassword, navigator, loadingState, errorState, apiClient, sessionId, onSubmit, onDismiss, currentPassword)
        }
        // Enabled by showRemoveOption and the loading flag only, not by the field contents or the
        // match check. The loading argument mirrors loadingState.
        AuthButton(
            onClick = submitNewRemove,
            label = "ذخیره",
            size = AppIcons.Sm,
            enabled = showRemoveOption && !loadingState.value,
            loading = loadingState.value
        )
    }
}
