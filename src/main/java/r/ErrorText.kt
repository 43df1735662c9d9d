// The kit's small pieces in the compiled form their restart lambdas call them in (app.content's SpacerLambda,
// ProgressLambda, LabelLambda, ContentPanelLambda); a set bit of the default mask leaves that parameter at its default.
package r

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lima.theme.AppCard
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import app.ui.helpers.composeIn

/**
 * Four static composables, each run through composeIn with the caller's composer. spacer,
 * progressIndicator and contentPanel read a default mask through given; labelText uses any
 * non-null modifier.
 */
object ErrorText {
    /**
     * given is true when the bit at index is clear. Mask 1 makes given(mask, 0) false, so even a
     * non-null modifier is replaced by a bare Modifier.
     */
    private fun given(mask: Int, index: Int) = mask and (1 shl index) == 0

    /** A one-dp rule painted with [brush], inset [start] and [end] dp from its sides. */
    @JvmStatic
    fun spacer(modifier: Modifier?, start: Float, end: Float, brush: Brush, composer: Composer, changed: Int, mask: Int) = composeIn(composer) {
        // The order matters. fillMaxWidth comes before padding, so the insets are cut from the
        // full width. background comes after padding, so only the inner span is painted: a 300 dp
        // width with start 16 and end 16 paints 268 dp.
        Box((modifier?.takeIf { given(mask, 0) } ?: Modifier).fillMaxWidth().padding(start = start.dp, end = end.dp).height(1.dp).background(brush))
    }

    /** A bar filled to [progress] (0 to 1) in [color], the palette's primary when none is given. */
    @JvmStatic
    @JvmName("progressIndicator")
    fun progressIndicator(modifier: Modifier?, progress: Float, color: Color?, composer: Composer, changed: Int, mask: Int) = composeIn(composer) {
        // The palette is read once and supplies both the default bar colour and the track colour.
        val colors = LimaColors.current
        // Bit 0 of mask governs modifier and bit 2 governs color. Bit 1 is not read, so progress
        // is always used as passed.
        LinearProgressIndicator(
            progress = { progress },
            modifier = (modifier?.takeIf { given(mask, 0) } ?: Modifier).fillMaxWidth(),
            color = color?.takeIf { given(mask, 2) } ?: colors.primary,
            trackColor = colors.progressTrack,
        )
    }

    /** [text] at [size] sp, found by tests and accessibility under [tag]. */
    @JvmStatic
    fun labelText(text: String, modifier: Modifier?, tag: String, size: Float, composer: Composer, changed: Int) = composeIn(composer) {
        // labelText takes no mask. A null modifier becomes a bare Modifier, and the test tag is
        // always added last.
        Text(text, (modifier ?: Modifier).testTag(tag), fontSize = size.sp, color = LimaColors.current.foreground)
    }

    /** A card: [icon] beside [title] and [subtitle], then one row per item of [items], which [onClick] hears. */
    @JvmStatic
    fun contentPanel(icon: ImageVector, title: String, subtitle: String, modifier: Modifier?, items: List<*>, onClick: (Any?) -> Any?, composer: Composer, changed: Int, mask: Int) = composeIn(composer) {
        // One palette read serves the icon, both header texts and every item row.
        val colors = LimaColors.current
        // Bit 3 of mask governs modifier. icon, title, subtitle, items and onClick are always used
        // as passed.
        AppCard((modifier?.takeIf { given(mask, 3) } ?: Modifier).fillMaxWidth()) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The icon has a null content description, so accessibility services skip it and
                // the title carries the meaning.
                Icon(icon, null, Modifier.size(20.dp), tint = colors.primary)
                Column {
                    Text(title, style = AppTypography.label, color = colors.foreground)
                    // An empty subtitle adds no second Text, so the header column holds the title
                    // alone.
                    if (subtitle.isNotEmpty()) Text(subtitle, style = AppTypography.caption, color = colors.mutedForeground)
                }
            }
            // Each item shows its toString(). clickable comes before padding, so the 6 dp margins
            // are inside the touch area. onClick receives the item itself, not its index, so equal
            // items are indistinguishable to it.
            items.forEach { item ->
                Text(item.toString(), Modifier.fillMaxWidth().clickable { onClick(item) }.padding(vertical = 6.dp), style = AppTypography.body, color = colors.foreground)
            }
        }
    }
}
