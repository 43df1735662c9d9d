// Bridge: foundation-layout's arrangements, padding and the Row measure policy under the renamed names (package layout).
package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp

object Arrangements {
    /**
     * The Float is taken as dp: spacedBy(8f) puts an 8.dp gap between neighbours, with none before
     * the first item or after the last.
     */
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
    /**
     * End follows layout direction, so under RTL the children pack to the left edge.
     */
    val trailing: Arrangement.Horizontal = Arrangement.End
}

/** PaddingValues(start, top, end, bottom) in dp. */
fun PaddingInsets(start: Float, top: Float, end: Float, bottom: Float): PaddingValues = PaddingValues(start.dp, top.dp, end.dp, bottom.dp)

/**
 * rowPolicy passes its four arguments on unchanged; changed carries the caller's Compose change
 * bits.
 */
object RowPolicies {
    /** rowMeasurePolicy (published for inlined Row), through w.g0_2. */
    fun rowPolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        w.g0_2.b(arrangement, alignment, composer, changed)
}
