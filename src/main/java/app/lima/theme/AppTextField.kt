package app.lima.theme

import androidx.compose.foundation.layout.fillMaxWidth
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
