/*
 * A trailing icon button for a search field: a tap writes an empty string into the shared query
 * state, and composeIn runs the body under the composer it is given.
 */
package app.media

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.ui.helpers.composeIn

/** The search field's trailing button that empties the query (kind 0, the gallery search); a composable lambda body. */
class ClearQueryContent(
    @JvmField val query: MutableState<Any?>,
    @JvmField val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composeIn(composer) {
        // The value is an empty string, not null, because the gallery's readers cast the query to
        // String.
        IconButton(onClick = { query.value = "" }) {
            Icon(Icons.Filled.Clear, contentDescription = "پاک کردن")
        }
    }
}
