/*
 * Draws two stateless pieces from the LimaColors palette: a rounded progress track whose fill
 * width is the clamped percent, and a bordered card for one picker option that reports the
 * option's id when tapped.
 */
package app.ui.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.content.ItemData
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors

/** A horizontal bar filled to [percent] (0..100); [muted] draws the fill in the muted colour. */
@Composable
fun ProgressBar(percent: Int, modifier: Modifier, muted: Boolean) {
    val colors = LimaColors.current
    Box(modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)).background(colors.surfaceVariant)) {
        // The percent is clamped and turned into a width fraction: 42 fills 0.42 of the track, 150
        // fills all of it and -5 draws nothing. The fill takes the track's full height and stays
        // inside its rounded clip.
        Box(Modifier.fillMaxWidth(percent.coerceIn(0, 100) / 100f).fillMaxHeight().background(if (muted) colors.mutedForeground else colors.primary))
    }
}

/** One option of a picker: its title and description in a card, outlined in the primary colour when [selected]. */
@Composable
fun ItemRow(item: ItemData, selected: Boolean, onSelect: (Any?) -> Unit, modifier: Modifier) {
    val colors = LimaColors.current
    val shape = RoundedCornerShape(12.dp)
    // The border uses the same shape as the clip, so it follows the rounded corners. Padding comes
    // after clickable, so the whole card, padding included, takes the tap.
    Column(modifier.clip(shape).border(1.dp, if (selected) colors.primary else colors.border, shape).clickable { onSelect(item.id) }.padding(12.dp)) {
        Text(item.title, style = AppTypography.label, color = colors.foreground)
        // An empty description adds no line, but a blank one still does.
        if (item.description.isNotEmpty()) Text(item.description, style = AppTypography.bodySmall, color = colors.mutedForeground)
    }
}
