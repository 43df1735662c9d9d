/*
 * Draws a side panel's top grip by running one stored composable lambda with the caller's
 * Composer.
 */
package J3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lima.theme.LimaColors

/** A side panel's top bar (FadeContent), a composable lambda called in compiled form: the panel's grip, centred. */
object PanelTopBar {
    private val content: @Composable () -> Unit = {
        Box(Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
            // A 4 dp tall bar with 2 dp corners has fully rounded ends, and its colour follows the
            // theme's border colour.
            Box(Modifier.size(36.dp, 4.dp).background(LimaColors.current.border, RoundedCornerShape(2.dp)))
        }
    }

    /**
     * A composable lambda compiles to a function that takes a Composer and change flags, so the
     * cast to that shape lets compiled callers run it.
     */
    @Suppress("UNCHECKED_CAST")
    fun invoke(composer: Composer, changed: Int) = (content as (Composer, Int) -> Unit)(composer, changed)
}
