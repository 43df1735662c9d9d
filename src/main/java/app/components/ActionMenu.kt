/*
 * Two thin wrappers over Material 3 for a page's action menu: an icon button and the dropdown that
 * holds the actions. Neither keeps any state. The caller owns the expanded flag, sets it from the
 * button's click and clears it in onDismissRequest.
 */
package app.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** An icon button that opens a page's actions. */
@Composable
fun ActionIconButton(onClick: () -> Unit, icon: ImageVector, contentDescription: String) {
    IconButton(onClick = onClick) { Icon(icon, contentDescription = contentDescription) }
}

/** The dropdown that holds a page's actions while [expanded]. */
@Composable
fun ActionDropdownMenu(expanded: Boolean, onDismissRequest: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    DropdownMenu(expanded = expanded, onDismissRequest = onDismissRequest, content = content)
}
