// Bridge: foundation-layout's Arrangement under the renamed holder w.k_2 (g = spacedBy in dp, c = Top).
package w

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

object k_2 {
    @JvmField val c: Arrangement.Vertical = Arrangement.Top
    @JvmStatic fun g(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}
