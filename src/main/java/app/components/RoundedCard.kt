/*
 * Draws the kit's standard card: a full-width Surface in the palette's card colour, with a 1 dp
 * border in the palette's border colour, the given corner radius and shadow, and 14 dp of padding
 * around the caller's content.
 */
package app.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.lima.theme.LimaColors

/** The kit's card: [radius] corners, a border and [elevation]'s shadow around [content], padded. */
@Composable
fun RoundedCard(modifier: Modifier, radius: Dp, elevation: Dp, content: @Composable () -> Unit) {
    val colors = LimaColors.current
    // The caller's modifier comes first in the chain, so a width it sets bounds the card and
    // fillMaxWidth only fills within that width.
    Surface(
        modifier.fillMaxWidth(),
        shape = RoundedCornerShape(radius),
        color = colors.card,
        border = BorderStroke(1.dp, colors.border),
        shadowElevation = elevation,
    ) { Box(Modifier.padding(14.dp)) { content() } }
}
