// Bridge: foundation-layout's names under the package the plan cards call them by (app.ui.layout).
package app.ui.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp

/**
 * A typealias, not a new type: a ColumnScope receiver from foundation-layout and one named here
 * are the same type and can be used interchangeably.
 */
typealias ColumnScope = androidx.compose.foundation.layout.ColumnScope

/** Arrangement.spacedBy in dp (g). */
object Arrangement {
    /**
     * Takes whole dp, so g(8) gives spacedBy(8.dp), the same 8dp gap between every pair of
     * children, whether the layout is a row or a column.
     */
    fun g(space: Int): androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical =
        androidx.compose.foundation.layout.Arrangement.spacedBy(space.dp)
}

/** columnMeasurePolicy (published for inlined Column), through w.v_2. */
object BoxLayout {
    /**
     * Passes its four arguments through unchanged, so it must be called during composition with
     * the composer currently in use.
     */
    fun a(arrangement: androidx.compose.foundation.layout.Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        w.v_2.a(arrangement, alignment, composer, changed)
}

/** rowMeasurePolicy (published for inlined Row), through w.g0_2. */
object RowLayout {
    fun b(arrangement: androidx.compose.foundation.layout.Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        w.g0_2.b(arrangement, alignment, composer, changed)
}
