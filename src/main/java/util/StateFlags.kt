/*
 * Writes a boolean into a MutableState by passing both to app.ui.helpers.UiHelpers.setFlag.
 * Because the parameter is in Boolean, a MutableState of Any is also accepted.
 */
package util

import androidx.compose.runtime.MutableState
import app.ui.helpers.UiHelpers

/** Flag setters under the name SessionAction calls them by (StateFlags.set = UiHelpers.setFlag). */
object StateFlags {
    fun set(state: MutableState<in Boolean>, value: Boolean) = UiHelpers.setFlag(state, value)
}
