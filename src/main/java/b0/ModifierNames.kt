// Bridge: Compose UI's Modifier and Alignment constants under the renamed names (package b0).
package b0

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object n_2 {
    /**
     * This is the empty Modifier, the usual start of a modifier chain built through these names.
     */
    @JvmField val a: Modifier = Modifier
}

object b_2 {
    /**
     * Start and End follow the layout direction, so they swap under right-to-left layout, unlike
     * a_2's absolute CenterLeft and CenterRight.
     */
    @JvmField val p: Alignment.Horizontal = Alignment.Start
    @JvmField val r: Alignment.Horizontal = Alignment.End
    @JvmField val h: Alignment = Alignment.Center
    @JvmField val g: Alignment = Alignment.CenterStart
    @JvmField val m: Alignment.Vertical = Alignment.Top
    @JvmField val n: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val d: Alignment = Alignment.TopStart
}

/** Alignment under its renamed name, with the table cells' alignments: d TopStart, g CenterStart (b_2), c CenterLeft, d CenterRight (a_2, Java). */
typealias d_2 = Alignment

/** Modifier.then under its renamed name. */
fun Modifier.f(other: Modifier): Modifier = then(other)
