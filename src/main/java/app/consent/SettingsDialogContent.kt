/*
 * Renders the bodies of two Compose dialogs: a multi-line editor for a memory text and a per-model
 * parameter settings form. The memory editor writes each keystroke straight into the caller's
 * MutableState and leaves persisting to onSave. The settings form reads and writes a shared
 * SnapshotStateMap, so edits recompose the form and are visible to the map's owner. Each control's
 * kind picks a switch, a dropdown or a text field, and all values are stored as strings.
 */
package app.consent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.buttons.SheetButton as AppButton
import app.ui.helpers.ModelPickerComponents.OptionPicker as AppDropdown
import app.support.ui.LimaSwitch as AppSwitch
import app.lima.theme.SheetTextField as AppTextField
import androidx.compose.foundation.verticalScroll as dialogScroll
import androidx.compose.foundation.rememberScrollState as rememberDialogScrollState
import app.media.Control as ControlSpec
import app.media.PARAM_LABELS
import app.media.formatNumber
import app.lima.theme.ButtonSize as AppIcons
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.LimaColors as AppColors
import app.lima.theme.AppTypography

/**
 * The caller owns the text state and both callbacks, so what dismissing or saving does is decided
 * outside this function.
 */
@Composable internal fun MemoryEditDialogContent(text: MutableState<String>, editable: Boolean, onDismiss: () -> Unit, onSave: () -> Unit) {
    Text("ویرایش حافظه", style = AppTypography.title)
    AppTextField(
        value = text.value,
        onValueChange = { text.value = it },
        isError = !editable,
        singleLine = false,
        minLines = 2,
        maxLines = 5,
    )
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        verticalAlignment = Alignment.Top,
        modifier = Modifier.fillMaxWidth(),
    ) {
        AppButton(
            onClick = onDismiss,
            text = "انصراف",
            kind = ButtonKind.Outline,
            trailingIcon = AppIcons.Sm,
        )
        // Save also needs non-blank text, so whitespace-only input such as "  " keeps it disabled.
        AppButton(
            onClick = onSave,
            text = "ذخیره",
            enabled = !editable && !text.value.isBlank(),
            trailingIcon = AppIcons.Sm,
        )
    }
}

@Composable internal fun SettingsDialogContent(editable: Boolean, controls: List<ControlSpec>, modelId: String, params: SnapshotStateMap<String, String>, onClose: () -> Unit) {
    Text("تنظیمات مدل", style = AppTypography.title)
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.widthIn(max = 420.dp).dialogScroll(rememberDialogScrollState()),
    ) {
        // With an empty control list only this note shows, and the loop below adds nothing.
        if (controls.isEmpty()) { Text("این مدل تنظیماتی ندارد.", color = AppColors.current.mutedText, style = AppTypography.body) }
        for (ctl in controls) {
            // Values are stored per model under "<modelId>/<control name>".
            val key = "$modelId/${ctl.name}"
            // An unset key falls back to the control's initial value without writing it into the
            // map, so params only gains entries the user actually changed.
            val value = params[key] ?: ctl.initial
            // Falls back to the raw control name when PARAM_LABELS has no label for it.
            Text(PARAM_LABELS[ctl.name] ?: ctl.name, style = AppTypography.label)
            // Any kind other than "boolean" or "enum" gets a text field with its min and max shown
            // as the range.
            when (ctl.kind) {
                "boolean" -> Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Booleans are kept as the strings "true" or "false", and any other stored
                    // string reads as off.
                    Text(if (value == "true") "روشن" else "خاموش", color = AppColors.current.mutedText, style = AppTypography.body)
                    AppSwitch(value == "true", { params[key] = it.toString() }, null, enabled = !editable)
                }
                "enum" -> AppDropdown(ctl.options, value, { params[key] = it })
                else -> {
                    // The range is only a displayed suffix: typed text is stored as typed, with no
                    // check against min or max.
                    val range = "${formatNumber(ctl.min)} تا ${formatNumber(ctl.max)}"
                    AppTextField(
                        value = value,
                        onValueChange = { params[key] = it },
                        isError = !editable,
                        suffix = range,
                    )
                }
            }
        }
    }
    // Close is the only action here, and since edits already went into params, closing keeps them.
    Row(
        modifier = Modifier.fillMaxWidth(),
    ) {
        AppButton("بستن", kind = ButtonKind.Outline, trailingIcon = AppIcons.Sm, onClick = onClose)
    }
}
