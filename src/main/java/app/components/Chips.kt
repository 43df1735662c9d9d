/*
 * Forwards chip, scroll-state and scroll-modifier calls that arrive with an explicit composer into
 * the kit and Compose foundation. composeIn runs each body in the given composer. Only the icon
 * honours the defaults mask; the modifier and the other extra arguments are dropped.
 */
package app.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.lima.theme.AppChip
import app.ui.helpers.composeIn

/** The kit's chip and its scrolling row in the compiled form the code calls (Chips.chip, rememberScroll, scrollHorizontally). */
object Chips {
    /** AppChip; a set bit of [defaults] leaves that parameter at its default (3 modifier, 4 icon); 5–9 are not used. */
    @JvmStatic
    fun chip(
        text: String, selected: Boolean, onClick: () -> Any?, modifier: Modifier?, icon: ImageVector?, p5: Boolean, p6: Float, p7: Any?,
        p8: Any?, p9: Float, composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        // When bit 4 is set the icon is null; for example, defaults = 16 drops a passed icon.
        AppChip(text, selected, icon?.takeIf { defaults and (1 shl 4) == 0 }) { onClick() }
    }

    /** rememberScrollState() */
    @JvmStatic
    fun rememberScroll(composer: Composer): ScrollState {
        // The block fills state. If composeIn returned without running it, reading state would
        // throw.
        lateinit var state: ScrollState
        composeIn(composer) { state = rememberScrollState() }
        return state
    }

    /** horizontalScroll(state) */
    @JvmStatic
    fun scrollHorizontally(modifier: Modifier, state: ScrollState): Modifier = modifier.horizontalScroll(state)
}
