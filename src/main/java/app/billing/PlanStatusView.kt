/*
 * Wraps InvoiceSummary so that callers holding a Composer and changed flags can draw a quote,
 * including a null one.
 */
package app.billing

import androidx.compose.runtime.Composer
import app.ui.helpers.composeIn
import org.json.JSONObject

/** A plan's product quote under the discount code (SearchState.planStatus), in the compiled form PlanCardContent calls. */
object PlanStatusView {
    fun Content(quote: JSONObject?, composer: Composer, changed: Int) = composeIn(composer) { InvoiceSummary(quote) }
}
