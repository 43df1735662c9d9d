/*
 * Renders a pending-payment indicator, a 16-size spinner over a status line, and exposes it as a
 * function object callable with a column scope, composer and change flags.
 */
package app.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography
import app.ui.ProgressSpinner

@Composable
fun ColumnScope.PendingPaymentCard() {
    // The spinner and the text sit 8 dp apart and align to the start edge.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        ProgressSpinner(size = 16)
        Text("در حال تأیید پرداخت…", style = AppTypography.body)
    }
}

/** The card as a column's content in compiled form, the block ComposeConstants.lambdaPrimary holds. */
class PendingPaymentCard private constructor() : (ColumnScope, androidx.compose.runtime.Composer, Int) -> Unit {
    /**
     * The change flags are ignored, and the composable is re-entered through composeIn with the
     * supplied composer.
     */
    override fun invoke(scope: ColumnScope, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.ui.helpers.composeIn(composer) { scope.PendingPaymentCard() }

    companion object {
        @JvmField
        val instance = PendingPaymentCard()
    }
}
