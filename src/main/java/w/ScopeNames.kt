// Bridge: foundation-layout's ColumnScope and Box measure policy under the renamed names (w.x_2, w.p_2.e).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package w

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/**
 * x_2 is an alias, so a ColumnScope receiver is an x_2 as it stands.
 */
typealias x_2 = androidx.compose.foundation.layout.ColumnScope

/**
 * Both arguments go to the policy the library's inline Box uses. With propagateMinConstraints
 * true, each child also gets the Box's minimum size.
 */
object p_2 {
    /** The Box measure policy (published for inlined Box): [alignment], and whether min constraints pass on. */
    @JvmStatic fun e(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}
