package app.common

import androidx.compose.runtime.Composable

/** The kit composables DialogActionDispatcher's last kind restarts, under the holder it names. */
object UiHelpers {
    /** The templates list: a template tapped hands its text to [onPick]. */
    @JvmStatic
    @Composable
    fun TemplatePicker(onPick: (String) -> Unit) = app.assistant2.TemplatePicker(onPick)
}
