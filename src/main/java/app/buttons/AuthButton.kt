package app.buttons

import androidx.compose.runtime.Composable
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.lima.theme.LimaButton

/** Bridge: the kit's button under the name and parameter names the lock dialog calls it by. */
@Composable
fun AuthButton(
    onClick: () -> Unit,
    label: String,
    kind: ButtonVariant = ButtonVariant.Primary,
    size: ButtonSize = ButtonSize.Md,
    enabled: Boolean = true,
    loading: Boolean = false,
) = LimaButton(onClick, label, kind, size, enabled, loading)

/** Bridge: the kit's button as the settings dialogs call it, the label first and the size under the name trailingIcon. */
@Composable
fun SheetButton(text: String, kind: ButtonVariant = ButtonVariant.Primary, enabled: Boolean = true, trailingIcon: ButtonSize = ButtonSize.Md, onClick: () -> Unit) =
    LimaButton(onClick, text, kind, trailingIcon, enabled)
