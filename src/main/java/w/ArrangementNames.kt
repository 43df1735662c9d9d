// Bridge: foundation-layout's Arrangement under the renamed holder w.k_2 (g = spacedBy in dp, c = Top).
package w

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

/**
 * c is Top for columns, and b is End, which pushes a row's children to its right edge.
 */
object k_2 {
    @JvmField val c: Arrangement.Vertical = Arrangement.Top
    @JvmField val b: Arrangement.Horizontal = Arrangement.End
    /**
     * g fits both rows and columns. g(8f) puts 8 dp between neighbours and none before the first
     * child or after the last.
     */
    @JvmStatic fun g(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
    /** spacedBy(space dp) aligned to [alignment] in a row */
    @JvmStatic fun h(space: Float, alignment: androidx.compose.ui.Alignment.Horizontal): Arrangement.Horizontal = Arrangement.spacedBy(space.dp, alignment)
}

/** RowScope under the renamed holder w.k0_2 (its instance a): a(fill) is Modifier.weight(1f, fill) in a row. */
object k0_2 {
    @JvmField val a = RowWeight
}

/**
 * The suppressions let RowWeight reach RowScopeInstance, which the library keeps internal.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
object RowWeight {
    /**
     * The weight is 1, so this child shares the row's leftover width equally with other weight-1
     * children. With fill false it may take less than its share.
     */
    fun a(fill: Boolean): androidx.compose.ui.Modifier =
        with(androidx.compose.foundation.layout.RowScopeInstance) { androidx.compose.ui.Modifier.weight(1f, fill) }
}
