// Bridge: foundation-layout's names under the fake package the team plan card (PlanCard) imports them from.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package compose.foundation.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth

typealias ColumnScope = androidx.compose.foundation.layout.ColumnScope

object Arrangement {
    val start: androidx.compose.foundation.layout.Arrangement.Horizontal = androidx.compose.foundation.layout.Arrangement.Start
}

/** rowMeasurePolicy (published for inlined Row), through w.g0_2. */
object RowLayout {
    fun rowMeasurePolicy(arrangement: androidx.compose.foundation.layout.Arrangement.Horizontal, alignment: androidx.compose.ui.Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        w.g0_2.b(arrangement, alignment, composer, changed)
}

/** A row child's weight (RowScope's weight(1f, fill)): ColumnLayout.instance.weight(fill). */
object ColumnLayout {
    val instance = ColumnLayout

    fun weight(fill: Boolean): Modifier = with(androidx.compose.foundation.layout.RowScopeInstance) { Modifier.weight(1f, fill) }
}

/** fillMaxWidth, under its file class's name (SizeKt.fillMaxWidth). */
object SizeKt {
    fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)
}
