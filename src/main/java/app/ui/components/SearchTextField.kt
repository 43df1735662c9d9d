/*
 * Draws a text field on BasicTextField with the kit's colours and its own decoration: a rounded,
 * bordered row with optional icons around the editing area. The field is controlled. It shows
 * value and reports edits through onValueChange, so the text changes only when the caller passes
 * the new value back in.
 */
package app.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors

/** A compact rounded search field of a fixed [height], with an optional leading and trailing icon. */
@Composable
fun SearchTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    singleLine: Boolean = true,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    height: Dp = 40.dp,
) {
    val colors = LimaColors.current
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.height(height),
        singleLine = singleLine,
        textStyle = AppTypography.body.copy(color = colors.foreground),
        cursorBrush = SolidColor(colors.primary),
        decorationBox = { inner ->
            Row(
                Modifier.border(1.dp, colors.border, RoundedCornerShape(12.dp)).padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Icons are composed only when given. Without them, only the row's 8 dp padding
                // separates the text from the border.
                leadingIcon?.invoke()
                // The weighted Box fills the width between the icons. The placeholder is drawn
                // first and inner() on top of it in the same Box, so the two overlap rather than
                // stack.
                Box(Modifier.weight(1f).padding(horizontal = 6.dp)) {
                    // The placeholder shows only while value is empty and disappears with the
                    // first character typed.
                    if (value.isEmpty()) Text(placeholder, color = colors.textSecondary, style = AppTypography.body)
                    inner()
                }
                trailingIcon?.invoke()
            }
        },
    )
}
