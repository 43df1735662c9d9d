/*
 * Two button styles: a pill-shaped outlined button with an optional icon, and a text-only action
 * forwarded to the kit's AppTextButton. The outlined button takes its colours from LimaColors on
 * each composition. It shows selection only through its border and label colour.
 */
package app.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTextButton
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors

/** A rounded prompt button of [height] (PromptChips): [icon] tinted [iconTint] before [text], filled while [selected]. */
@Composable
fun AuthButton(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    icon: ImageVector? = null,
    height: Dp = 36.dp,
    iconTint: Color = Color.Unspecified,
    horizontalPadding: Dp = 12.dp,
) {
    val colors = LimaColors.current
    // The border is primary when selected and the plain border colour otherwise. CircleShape on a
    // fixed height gives the rounded ends.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.height(height),
        shape = CircleShape,
        border = BorderStroke(1.dp, if (selected) colors.primary else colors.border),
        contentPadding = PaddingValues(horizontal = horizontalPadding),
    ) {
        // Icon and label sit centred on one line, 6dp apart.
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            // Color.Unspecified means no tint was given, so the icon takes the foreground colour.
            // The icon stays 16dp whatever the button's height.
            if (icon != null) Icon(icon, null, Modifier.size(16.dp), tint = if (iconTint == Color.Unspecified) colors.foreground else iconTint)
            // The label follows selection the same way the border does.
            Text(text, style = AppTypography.label, color = if (selected) colors.primary else colors.foreground)
        }
    }
}

/** A text-only action in [textStyle] (a payment's invoice). */
@Composable
fun TextActionButton(text: String, onClick: () -> Unit, textStyle: TextStyle) = AppTextButton(text, onClick, textStyle)
