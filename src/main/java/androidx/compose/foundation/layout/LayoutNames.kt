// Bridge: foundation-layout's size and padding modifiers under the renamed holders d_2 and a_2.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object d_2 {
    /** fillMaxWidth(fraction) */
    @JvmStatic fun c(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)
}

object a_2 {
    /** padding(horizontal, vertical) in dp */
    @JvmStatic fun i(modifier: Modifier, horizontal: Number, vertical: Number): Modifier =
        modifier.padding(horizontal = horizontal.toFloat().dp, vertical = vertical.toFloat().dp)
    /** padding(horizontal, vertical) in dp with the defaults mask (bit 1: vertical takes its default, 0, which it then holds). */
    @JvmStatic fun j(modifier: Modifier, horizontal: Number, vertical: Float, defaults: Int): Modifier = modifier.padding(horizontal = horizontal.toFloat().dp, vertical = vertical.dp)
}

