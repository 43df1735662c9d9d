/*
 * Renders a short status word as a caption-sized tag with 8dp rounded corners on the palette's
 * sidebarAccent fill, in the muted foreground colour.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors

/** A status word on a soft rounded tag (a payment's state). */
@Composable
fun StatusBadge(text: String) {
    val colors = LimaColors.current
    // background comes before padding in the chain, so the rounded fill covers the 8dp by 2dp
    // inset around the text, not just the glyphs.
    Text(
        text,
        Modifier.background(colors.sidebarAccent, RoundedCornerShape(8.dp)).padding(horizontal = 8.dp, vertical = 2.dp),
        color = colors.mutedForeground,
        style = AppTypography.caption,
    )
}
