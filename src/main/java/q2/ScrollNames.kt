// Bridge: foundation's scrolls and rememberScrollState under the renamed holder q2.j_2 (z, u; the latter in compiled form) and
// the names the table (PickerContent) calls.
package q2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object j_2 {
    /**
     * z makes the modifier scroll vertically under the given state, which the caller must keep
     * across recompositions (for example from u).
     */
    @JvmStatic fun z(modifier: Modifier, state: ScrollState): Modifier = modifier.verticalScroll(state)

    /**
     * At run time a composable lambda with no parameters also takes a Composer and an Int of
     * changed flags. The cast in u relies on that.
     */
    private val remembered: @Composable () -> ScrollState = { rememberScrollState() }

    /**
     * Invoking with the caller's composer and flags 0 remembers the state at the caller's place in
     * the composition. The same ScrollState comes back on each recomposition there.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun u(composer: Composer): ScrollState = (remembered as (Composer, Int) -> ScrollState)(composer, 0)
}

/**
 * horizontalScrollable is the horizontal counterpart of z and needs a state kept the same way.
 */
fun horizontalScrollable(modifier: Modifier, state: ScrollState): Modifier = modifier.horizontalScroll(state)

/**
 * rememberScroll uses the same lambda and cast as remembered, giving rememberHorizontalScroll its
 * own remembered state.
 */
private val rememberScroll: @Composable () -> ScrollState = { rememberScrollState() }

/** rememberScrollState() in compiled form. */
@Suppress("UNCHECKED_CAST")
fun rememberHorizontalScroll(composer: Composer): ScrollState = (rememberScroll as (Composer, Int) -> ScrollState)(composer, 0)
