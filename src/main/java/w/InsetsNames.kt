// Bridge: the window's navigation-bar inset as a side panel (FadeContent) reads it (w.c_2.e, its bottom k in dp),
// Dp's constructor (w.Z_2), and ColumnScope's weight for a column's remaining height (ColumnWeight).
package w

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/** The navigation bars' bottom inset, [k] dp. */
class s0_2(@JvmField val k: Float)

/**
 * getBottom gives pixels, and dividing by density gives dp: 126 px at density 3 becomes 42 dp. A
 * new s0_2 is made on each call.
 */
private val navigationInset: @Composable () -> s0_2 = {
    val density = LocalDensity.current
    s0_2(WindowInsets.navigationBars.getBottom(density) / density.density)
}

object c_2 {
    /**
     * e invokes the lambda with the caller's composer and flags 0, so density and insets are read
     * in the caller's composition.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun e(composer: Composer): s0_2 = (navigationInset as (Composer, Int) -> s0_2)(composer, 0)
}

/**
 * Z_2 wraps the float unchanged as a Dp.
 */
fun Z_2(value: Float): Dp = Dp(value)

/**
 * The suppressions reach ColumnScopeInstance. The weight takes the column's leftover height,
 * shared with other weighted children, and only a Column measuring this child acts on it.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
object ColumnWeight {
    /** weight(1f) in a column. */
    fun b(modifier: Modifier): Modifier = with(androidx.compose.foundation.layout.ColumnScopeInstance) { modifier.weight(1f) }
}
