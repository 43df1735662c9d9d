// Bridge: foundation-layout's composed-modifier factories (arity 3), which R8 merged under w.M_2(arity, kind).
package w

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** The factory of kind [kind] (6: navigationBarsPadding's, the one ConversationSummaryContent builds). */
class M_2(private val arity: Int, private val kind: Int) : (Modifier, Composer, Int) -> Modifier {
    /**
     * Adds navigationBarsPadding to the incoming modifier, keeping the content clear of the
     * navigation bars. The padding follows the insets as they change.
     */
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier = modifier.navigationBarsPadding()
}
