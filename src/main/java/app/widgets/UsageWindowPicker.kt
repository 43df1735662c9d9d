/*
 * Lays out one toggle chip per usage window, 8dp apart, with the chip for the selected window
 * shown as on.
 */
package app.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.ui.helpers.UiHelpers

/** A row of chips, one for each of [windows] labelled by [label]; a tap on one selects it through [onSelect]. */
@Composable
fun UsageWindowPicker(windows: List<String>, selected: String, onSelect: (String) -> Unit, label: (String) -> String) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Selection is decided by string equality. A selected value missing from windows leaves
        // every chip off, and duplicate windows that match are all on together.
        windows.forEach { window -> UiHelpers.ToggleChip(label(window), { onSelect(window) }, window == selected) }
    }
}
