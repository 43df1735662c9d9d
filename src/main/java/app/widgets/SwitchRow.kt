/*
 * Shows a setting's label next to a switch, with every toggle reported to the item's onChange.
 */
package app.widgets

import androidx.compose.runtime.Composable
import app.actions.ActionItem

/** The kit row of the name DispatchFunction calls. */
object SwitchRow {
    /** A setting's row (DispatchFunction kind 3 restarts it): [item]'s label and its switch, on while [checked]. */
    @JvmStatic
    @Composable
    fun SwitchRow(checked: Boolean, item: ActionItem) = androidx.compose.foundation.layout.Row(
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label the space the switch leaves, which keeps the switch at the
        // row's end.
        androidx.compose.material3.Text(item.label, androidx.compose.ui.Modifier.weight(1f))
        // The switch shows checked rather than any state of its own, so it moves only when the
        // caller passes a new value.
        androidx.compose.material3.Switch(checked, item.onChange)
    }
}
