// Bridge: Compose UI's names under the fake package the team plan card imports them from.
package compose.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object Alignment {
    val centerVertically: androidx.compose.ui.Alignment.Vertical = androidx.compose.ui.Alignment.CenterVertically
    val end: androidx.compose.ui.Alignment.Horizontal = androidx.compose.ui.Alignment.End
}

object ModifierCompanion {
    val instance: Modifier = Modifier
}

/** materializeModifier, through b0.a_2. */
object ComposedModifier {
    fun materialize(composer: Composer, modifier: Modifier): Modifier = b0.a_2.d(composer, modifier)
}
