/*
 * Draws a plain tile for each lazy-list index, filled with the theme's tile colour. The item scope
 * is ignored, and the index is used only to choose the tile's shape.
 */
package app.media

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.ui.theme.AppTheme
import app.ui.theme.tileColor

class LazyItemComposable(
    private val theme: AppTheme,
) : @Composable (LazyItemScope,
    Int,
) -> Unit {

    /**
     * A ratio of 0.75 makes the height equal to width / 0.75, so a 300 px wide tile at index 0, 3
     * or 6 is 400 px tall, while every other index is square. Clip comes before background so the
     * colour fills only the rounded shape.
     */
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Every third tile is drawn taller than it is wide
        Box(Modifier
            .fillMaxWidth()
            .aspectRatio(if (index % 3 == 0) 0.75f else 1f)
            .clip(RoundedCornerShape(16))
            .background(theme.tileColor))
    }
}
