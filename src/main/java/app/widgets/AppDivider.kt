/*
 * Draws the kit's divider for a caller that holds a Composer: either Material's vertical divider
 * in the palette's border colour or the kit's own horizontal divider.
 */
package app.widgets

import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.lima.theme.LimaColors
import app.ui.helpers.composeIn

/** The kit's divider in the compiled form ConversationSummaryContent calls (AppDivider.Content). */
object AppDivider {
    /** A divider across [modifier] (the whole width when null), standing upright when [vertical]. */
    @JvmStatic
    fun Content(modifier: Modifier?, vertical: Boolean, composer: Composer, changed: Int) = composeIn(composer) {
        // A null modifier falls back to the empty Modifier in both branches. Only the vertical
        // branch sets a colour here; the horizontal one keeps whatever the kit divider uses.
        if (vertical) VerticalDivider(modifier ?: Modifier, color = LimaColors.current.border) else app.lima.theme.AppDivider(modifier ?: Modifier)
    }
}
