package app.chat.ui

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** The gallery viewer's action chips (ShareDialog is the name its callers use). */
object ChatUi {
    /** An action chip: [label] with [icon], marked while [selected], pressed through [onClick] while [enabled]. */
    @Composable
    fun ShareDialog(label: String, selected: Boolean = false, onClick: () -> Unit, icon: ImageVector, enabled: Boolean = true) =
        FilterChip(selected, onClick, { Text(label) }, enabled = enabled, leadingIcon = { Icon(icon, null) })
}

/** Icon buttons with a tint of their own. */
object IconActions {
    @Composable
    fun TintedIconButton(icon: ImageVector, contentDescription: String?, onClick: () -> Unit, modifier: Modifier = Modifier, tint: Color) =
        IconButton(onClick, modifier) { Icon(icon, contentDescription, tint = tint) }
}
