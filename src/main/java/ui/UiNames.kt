// Bridge: Compose UI's Modifier, Alignment and materializeModifier under the renamed names (package ui).
package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * centerVertically suits a Row's children and centerHorizontally a Column's children.
 */
object Alignments {
    val centerVertically: Alignment.Vertical = Alignment.CenterVertically
    val centerHorizontally: Alignment.Horizontal = Alignment.CenterHorizontally
}

object ModifierRoot {
    /**
     * instance is the empty start of a modifier chain. Chaining onto it builds a new modifier and
     * leaves instance unchanged.
     */
    val instance: Modifier = Modifier
}

object Modifiers {
    /** materializeModifier (published for inlined layouts), through b0.a_2. */
    fun materialize(composer: Composer, modifier: Modifier): Modifier = b0.a_2.d(composer, modifier)
}
