/*
 * Builds the body of a rating dialog as a lambda that runs inside a ColumnScope. It shows a
 * heading, a star bar with a caption from options, a multi-line comment field, an optional error
 * line from title, and cancel and submit buttons. The caller owns selectedIndexState and
 * inputState, and the lambda reads and writes them and passes the same objects to onSubmit.
 * isEnabled works as a busy flag: while it is true both buttons are disabled and submit shows its
 * loading state.
 */
package app.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.ButtonSize
import app.support.ui.SupportScreens.Companion.StarRatingBar as StarRating
import app.lima.theme.LimaButton as AuthButton
import app.lima.theme.ErrorText
import app.ui.helpers.TextFieldComponents.InputField as LimaTextField
import app.lima.theme.AppTypography
import app.lima.theme.LocalLimaColors

internal fun attachmentDialogContent(
    title: String?,
    options: List<String>,
    selectedIndexState: MutableIntState,
    inputState: MutableState<String>,
    isEnabled: Boolean,
    onRemove: () -> Unit,
    onSubmit: (MutableIntState, MutableState<String>) -> Unit
): @Composable ColumnScope.() -> Unit = {
    var selectedIndex by selectedIndexState
    var input by inputState
    Text(
        text = "به این پشتیبانی امتیاز دهید",
        style = AppTypography.heading
    )
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each value the bar reports is written back into selectedIndexState, which recomposes the
        // caption and the submit button's enabled check.
        StarRating(selectedIndex, 32) { selectedIndex = it }
        // options needs an entry for every index the state can hold, including the starting one,
        // or this lookup throws IndexOutOfBoundsException.
        Text(
            text = options[selectedIndex],
            color = LocalLimaColors.current.mutedText,
            style = AppTypography.body
        )
    }
    LimaTextField(
        value = input,
        onValueChange = { input = it },
        modifier = Modifier.fillMaxWidth(),
        label = "توضیح (اختیاری)",
        singleLine = false,
        minLines = 3,
        maxLines = 6,
        minHeight = 88.dp
    )
    title?.let { ErrorText(it) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AuthButton(
            onClick = onRemove,
            text = "انصراف",
            kind = ButtonKind.Outline,
            size = ButtonSize.Sm,
            enabled = !isEnabled
        )
        // Enabled only for an index from 1 to 5 while not busy: 0 keeps it disabled, and 3 enables
        // it.
        AuthButton(
            onClick = { onSubmit(selectedIndexState, inputState) },
            text = "ثبت",
            size = ButtonSize.Sm,
            enabled = selectedIndex >= 1 && selectedIndex < 6 && !isEnabled,
            loading = isEnabled
        )
    }
}
