// Bridge: foundation's horizontal scroll and its remembered state under the names the table (PickerContent) calls.
package q2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

fun horizontalScrollable(modifier: Modifier, state: ScrollState): Modifier = modifier.horizontalScroll(state)

private val rememberScroll: @Composable () -> ScrollState = { rememberScrollState() }

/** rememberScrollState() in compiled form. */
@Suppress("UNCHECKED_CAST")
fun rememberHorizontalScroll(composer: Composer): ScrollState = (rememberScroll as (Composer, Int) -> ScrollState)(composer, 0)
