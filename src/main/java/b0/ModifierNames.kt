// Bridge: Compose UI's Modifier and Alignment constants under the renamed names (package b0).
package b0

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object n_2 {
    @JvmField val a: Modifier = Modifier
}

object b_2 {
    @JvmField val p: Alignment.Horizontal = Alignment.Start
    @JvmField val r: Alignment.Horizontal = Alignment.End
    @JvmField val h: Alignment = Alignment.Center
    @JvmField val g: Alignment = Alignment.CenterStart
    @JvmField val m: Alignment.Vertical = Alignment.Top
    @JvmField val n: Alignment.Vertical = Alignment.CenterVertically
}
