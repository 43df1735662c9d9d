/*
 * Shows a price as a formatted amount with a fixed suffix in a muted caption. It sits inside a
 * restart group so the runtime can redraw it alone with the same price.
 */
package uikit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.chat.ClearStateLambda
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.lima.theme.LimaColors
import app.media.formatAmount
import app.ui.helpers.composeIn

/** The studio's kit pieces under the holder the compiled-form restart lambdas call (uikit.UiHelpers). */
object UiHelpers {
    /**
     * What a studio request will cost, «[price] اعتبار» in the muted caption; its restart scope is
     * ClearStateLambda (kind 2) with the same price.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun PriceEstimate(price: Long, composer: Composer, changed: Int) {
        val scope = composer.startRestartGroup(-1271093614)
        composeIn(scope) {
            Text(DateFormatter.formatAmount(price) + " اعتبار", color = LimaColors.current.mutedForeground, style = AppTypography.caption)
        }
        // A null from endRestartGroup means no restart is needed. Otherwise the kind 2 lambda
        // keeps the same changed flags and price.
        scope.endRestartGroup()?.updateScope(ClearStateLambda(changed, 2, price) as (Composer, Int) -> Unit)
    }
}
