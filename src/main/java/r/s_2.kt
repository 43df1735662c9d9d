// The app's labelled-icon row under the renamed holder r.s_2 (chat's ActionCallback kind 2 restarts it), with
// foundation's border modifier (l: width in dp, colour, shape).
package r

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors

/**
 * s_2 pairs a composable row, a, with a border helper, l. Because a has Kotlin default arguments,
 * Kotlin callers need pass only text.
 */
object s_2 {
    /** [icon] before [text], muted while not [enabled]. */
    @JvmStatic
    @Composable
    fun a(text: String, modifier: Modifier = Modifier, icon: ImageVector? = null, enabled: Boolean = true) {
        val colors = LimaColors.current
        // One colour serves both icon and text, so a disabled row mutes both together.
        val color = if (enabled) colors.foreground else colors.mutedForeground
        Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            // With a null icon the row holds only the text. spacedBy puts gaps only between
            // children, so no leading 6 dp appears.
            if (icon != null) Icon(icon, null, Modifier.size(16.dp), tint = color)
            Text(text, style = AppTypography.label, color = color)
        }
    }

    /**
     * width is taken as dp, so 1f gives a 1.dp stroke following the shape's outline.
     */
    @JvmStatic fun l(modifier: Modifier, width: Float, color: Color, shape: Shape): Modifier = modifier.border(width.dp, color, shape)
}
