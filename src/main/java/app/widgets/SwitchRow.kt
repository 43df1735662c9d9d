package app.widgets

import androidx.compose.runtime.Composable
import app.actions.ActionItem

/** The kit row of the name DispatchFunction calls. */
object SwitchRow {
    /** The row DispatchFunction kind 3 restarts (a flag and an item): nothing calls it and none shows what it draws; run, it fails. */
    @JvmStatic
    @Composable
    fun SwitchRow(checked: Boolean, item: ActionItem): Unit = throw UnsupportedOperationException("SwitchRow")
}
