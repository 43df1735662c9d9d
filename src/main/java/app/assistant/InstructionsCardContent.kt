/*
 * Builds the project-instructions editor inside a column: a hint line, a 4 to 10 line field bound
 * to [instructions], any error, then the Save and Clear buttons. Save turns [saving] on and clears
 * the error before launching updateProjectInstructions on [scope]. That call sends the trimmed
 * text, calls [onSave] only on success, and turns [saving] off in its finally block.
 */
package app.assistant

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lima.theme.AppButton as AuthButton
import app.lima.theme.AppTextField as OutlinedTextField
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.ErrorText
import app.media2.RpcClient
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors as LocalAppColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.InstructionsCardContent(
  instructions: MutableState<String>,
  errorMessage: MutableState<String?>,
  canEdit: Boolean,
  scope: CoroutineScope,
  client: RpcClient,
  projectId: String,
  onSave: () -> Unit,
  saving: MutableState<Boolean>,
) {
  Text(
    "هر گفتگوی این پروژه، پیش از پاسخ، این دستورها را می\u200cخواند.",
    color = LocalAppColors.current.textMuted,
    style = AppTypography.bodySmall,
  )
  OutlinedTextField(
    value = instructions.value,
    onValueChange = { instructions.value = it },
    modifier = Modifier.fillMaxWidth(),
    minLines = 4,
    maxLines = 10,
    minHeight = 96.dp,
  )
  // This is shown only while the error is non-null, and Save nulls it before each attempt, so an
  // old error disappears as soon as a new request starts.
  errorMessage.value?.let { message -> ErrorText(message) }
  Column(
    verticalArrangement = Arrangement.spacedBy(8.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    val isSaving = saving.value
    // Save is disabled without edit rights or while a request runs; because saving is set before
    // the coroutine starts, a quick second tap finds it disabled.
    AuthButton(
      onClick = {
        saving.value = true
        errorMessage.value = null
        scope.launch { updateProjectInstructions(client, projectId, onSave, instructions, errorMessage, saving) }
      },
      text = "ذخیره",
      enabled = canEdit && !isSaving,
      loading = isSaving,
    )
    // Clear only empties the local text, and nothing reaches the server until Save is pressed.
    if (instructions.value.isNotEmpty()) {
      AuthButton(
        onClick = { instructions.value = "" },
        text = "پاک کردن",
        variant = ButtonKind.Outline,
        enabled = !isSaving,
      )
    }
  }
}
