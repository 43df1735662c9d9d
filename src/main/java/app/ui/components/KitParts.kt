package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.lima.theme.AppButton
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors

/** The model picker's kit under the package the support list's items name it in. */
typealias ModelPickerComponents = app.ui.helpers.ModelPickerComponents

/** The kit's button with [secondaryIcon] beside its [text]. */
@Composable
fun AuthButton(onClick: () -> Unit, text: String, secondaryIcon: ImageVector) = AppButton(onClick = onClick, text = text, icon = secondaryIcon)

/** An empty or failed state: [icon] over [title] and [message], centred. */
@Composable
fun ErrorText(icon: ImageVector, title: String, message: String) {
    val colors = LimaColors.current
    Column(Modifier.padding(vertical = 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(icon, null, Modifier.size(40.dp), tint = colors.mutedForeground)
        Text(title, style = AppTypography.label, color = colors.foreground)
        Text(message, style = AppTypography.caption, color = colors.mutedForeground, textAlign = TextAlign.Center)
    }
}

/** A small tag in the accent colours. */
@Composable
fun TagChip(text: String) {
    val colors = LimaColors.current
    Text(text, Modifier.background(colors.accent, RoundedCornerShape(50)).padding(horizontal = 8.dp, vertical = 2.dp), style = AppTypography.caption, color = colors.accentForeground)
}
