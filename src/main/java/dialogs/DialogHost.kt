package dialogs

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lima.theme.AppDialog

/** The kit's dialog under the holder DispatchInvoker kind 15 restarts it by. */
object DialogHost {
    /** [content] in the kit's dialog, laid out by [modifier]; a dismiss calls [onDismiss]. */
    @JvmStatic
    @Composable
    fun showDialog(onDismiss: () -> Unit, modifier: Modifier, content: @Composable () -> Unit) = AppDialog(onDismiss) { Box(modifier) { content() } }
}
