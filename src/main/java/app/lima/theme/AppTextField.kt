/*
 * Provides three palette text fields. The first is an OutlinedTextField on a TextFieldValue, for
 * callers that need the selection. The second is a BasicTextField on a plain string whose
 * decoration box draws the border, padding and placeholder itself. The third, SheetTextField, puts
 * the string field in a row with an optional suffix. All read their colours from
 * LimaColors.current and default to AppTypography.body.
 */
package app.lima.theme

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A multi-line outlined text field in the palette, with an optional [trailing] slot. */
@Composable
fun AppTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    placeholder: String,
    enabled: Boolean = true,
    minHeight: Dp = 44.dp,
    maxLines: Int = 1,
    trailing: (@Composable () -> Unit)? = null,
) {
    val colors = LimaColors.current
    // The height starts at minHeight and grows with the text up to maxLines, which is 1 unless a
    // caller raises it. The border takes the ring colour while focused and the input colour
    // otherwise.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().heightIn(min = minHeight),
        enabled = enabled,
        textStyle = AppTypography.body,
        placeholder = { Text(placeholder, style = AppTypography.body, color = colors.mutedForeground) },
        trailingIcon = trailing,
        maxLines = maxLines,
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = colors.ring, unfocusedBorderColor = colors.input,
            focusedTextColor = colors.foreground, unfocusedTextColor = colors.foreground,
        ),
    )
}

/**
 * A text field on plain text: [borderless] drops the outline (for fields inside a bordered box),
 * [contentPadding] spaces the text from the edges and [placeholder] shows while it is empty.
 */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    enabled: Boolean = true,
    minLines: Int = 1,
    maxLines: Int = 1,
    textStyle: TextStyle = AppTypography.body,
    contentPadding: PaddingValues = PaddingValues(12.dp, 10.dp),
    borderless: Boolean = false,
    minHeight: Dp = 44.dp,
) {
    val colors = LimaColors.current
    val shape = RoundedCornerShape(12.dp)
    // BasicTextField draws only the text and cursor, so the frame, padding and placeholder all
    // come from decorationBox. The text colour is always foreground, whatever textStyle holds.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.heightIn(min = minHeight),
        enabled = enabled,
        textStyle = textStyle.copy(color = colors.foreground),
        minLines = minLines,
        maxLines = maxLines,
        cursorBrush = SolidColor(colors.primary),
        decorationBox = { inner ->
            val framed = if (borderless) Modifier else Modifier.border(1.dp, colors.input, shape)
            Box(framed.padding(contentPadding)) {
                // borderless drops only the border, so contentPadding still insets the text. The
                // placeholder shares the padded box with the field, in the same style but muted,
                // and shows only while value is empty.
                if (value.isEmpty()) Text(placeholder, style = textStyle, color = colors.mutedForeground)
                // inner draws the editable text and cursor; decorationBox must call it exactly
                // once.
                inner()
            }
        },
    )
}

/** Bridge: the field as the settings dialogs call it; [isError] carries the flag they pass as enabled, [suffix] shows after the text. */
@Composable
fun SheetTextField(value: String, onValueChange: (String) -> Unit, isError: Boolean, singleLine: Boolean = true, minLines: Int = 1, maxLines: Int = 1, suffix: String = "") =
    androidx.compose.foundation.layout.Row(Modifier.fillMaxWidth(), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
        // The field takes the width the suffix leaves. singleLine true forces maxLines to 1; with
        // it false, maxLines passes through, so maxLines 4 allows four lines.
        AppTextField(value, onValueChange, Modifier.weight(1f), enabled = isError, minLines = minLines, maxLines = if (singleLine) 1 else maxLines)
        // The suffix is laid out only when it is non-empty, 8dp after the field.
        if (suffix.isNotEmpty()) Text(suffix, Modifier.padding(start = 8.dp), style = AppTypography.caption, color = LimaColors.current.mutedForeground)
    }
