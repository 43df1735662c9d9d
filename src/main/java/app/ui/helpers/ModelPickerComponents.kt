package app.ui.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.lima.theme.LocalLimaColors

/** The rounded muted surface that code blocks and pickers sit on. */
object ModelPickerComponents {
    @JvmStatic
    fun surface(modifier: Modifier, color: Color): Modifier = modifier.clip(RoundedCornerShape(8.dp)).background(color)

    /** The surface's colour, read in compiled form from the palette of the screen. */
    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    @JvmStatic
    fun surfaceColor(composer: Composer): Color = composer.consume(LocalLimaColors).muted
}
