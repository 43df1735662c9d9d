/*
 * Thin wrappers that fit the theme kit's switch, text field and text button to the argument shapes
 * the support forms call them with. These are nullable modifiers and callbacks, an Int height
 * turned into dp, a singleLine flag folded into maxLines, and a click handler whose return value
 * is dropped. For example, singleLine true gives maxLines 1 whatever maxLines was passed.
 */
package app.support.ui

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.TextStyle
import app.lima.theme.AppTextButton
import app.lima.theme.AppTextField
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors

/** The kit's switch in the palette; a null [modifier] is the plain one, a null [onCheckedChange] leaves the toggling to its row. */
@Composable
fun LimaSwitch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier?, enabled: Boolean = true) {
    val colors = LimaColors.current
    // Switch with a null onCheckedChange only displays its state, so the row handles the tap.
    // Unchecked, the track takes sidebarAccent, and the thumb and border both take
    // mutedForeground.
    Switch(checked, onCheckedChange, modifier ?: Modifier, enabled = enabled,
        colors = SwitchDefaults.colors(checkedTrackColor = colors.primary, checkedThumbColor = colors.primaryForeground,
            uncheckedTrackColor = colors.sidebarAccent, uncheckedThumbColor = colors.mutedForeground, uncheckedBorderColor = colors.mutedForeground))
}

/** A text editor of [minLines]..[maxLines] lines with [label] as its placeholder, at least [minHeight] dp high. */
@Composable
fun Editor(value: String, onValueChange: (String) -> Unit, label: String, enabled: Boolean, singleLine: Boolean, minLines: Int, maxLines: Int, minHeight: Int) =
    AppTextField(value, onValueChange, placeholder = label, enabled = enabled, minLines = minLines, maxLines = if (singleLine) 1 else maxLines, minHeight = minHeight.dp)

/** A text button in the brand colour whose [onClick] may return a value (a compiled Function0 such as FilePickerLauncher). */
@Composable
fun LinkButton(text: String, onClick: () -> Any?, style: TextStyle = AppTypography.label) = AppTextButton(text, { onClick() }, style)
