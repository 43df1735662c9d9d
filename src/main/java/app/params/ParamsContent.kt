package app.params

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lima.theme.AppButton
import app.lima.theme.AppTextField
import app.lima.theme.AppTypography
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.lima.theme.LimaColors
import app.media.Control
import app.media.PARAM_LABELS
import app.media.formatNumber
import app.ui.helpers.ModelPickerComponents

/**
 * The generation settings of model [model]: a chip row per choice, a switch per flag (for the seed:
 * "random seed") and a number field per range, its bounds as the hint. Values are stored in
 * [values] under "<model id>/<key>", so each model keeps its own; a spec's default shows until set.
 */
@Composable
fun ColumnScope.ParamsContent(
    params: List<Control>,
    model: String,
    values: SnapshotStateMap<String, String>,
    enabled: Boolean,
    onDismiss: () -> Unit,
) {
    val colors = LimaColors.current
    Text("تنظیمات تولید", style = AppTypography.title, color = colors.popoverForeground)
    Column(
        Modifier.fillMaxWidth().heightIn(max = 420.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        for (spec in params) {
            val storeKey = model + "/" + spec.key
            val value = values[storeKey] ?: spec.defaultValue
            val label = PARAM_LABELS[spec.key] ?: spec.key
            when (spec.type) {
                "enum" -> Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(label, style = AppTypography.label, color = colors.foreground)
                    ModelPickerComponents.OptionPicker(spec.options, value, { if (enabled) values[storeKey] = it })
                }
                "boolean" -> Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(if (spec.integer) "بذر تصادفی" else label, Modifier.weight(1f), style = AppTypography.label, color = colors.foreground)
                    Switch(checked = value == "true", onCheckedChange = { values[storeKey] = it.toString() }, enabled = enabled)
                }
                else -> Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(label, style = AppTypography.label, color = colors.foreground)
                    AppTextField(
                        value = value,
                        onValueChange = { values[storeKey] = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = formatNumber(spec.min) + " تا " + formatNumber(spec.max),
                        enabled = enabled,
                    )
                }
            }
        }
    }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        AppButton(onClick = onDismiss, text = "تأیید", variant = ButtonVariant.Outline, size = ButtonSize.Sm)
    }
}
