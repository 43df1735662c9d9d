/*
 * Acts as a one-argument callback that casts the incoming value according to mode, puts it in the
 * shared Compose state, and saves its enum name under a key chosen by mode.
 */
package app.consent

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

/** Updates the state with the chosen mode and stores its name in SharedPreferences. */
class SettingsPreferenceListener(
    private val prefs: SharedPreferences,
    private val state: MutableState<Any?>,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // The value must be a LayoutFixMode here; any other type throws ClassCastException
                // before the state or preferences change.
                val mode = value as LayoutFixMode
                state.value = mode
                prefs.edit().putString("layout_fix_mode", mode.name).apply()
            }

            else -> {
                val mode = value as ThemeMode
                state.value = mode
                prefs.edit().putString("theme", mode.name).apply()
            }
        }
    }
}
