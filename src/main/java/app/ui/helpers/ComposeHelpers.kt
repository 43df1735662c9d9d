/*
 * Starts a plan purchase from a card. It marks the card busy, reads the discount code, then
 * launches PurchaseCoroutine in the caller's scope. That coroutine receives the same processing
 * and error states and the SearchState, so it is the one that updates them as the checkout
 * proceeds.
 */
package app.ui.helpers

import androidx.compose.runtime.MutableState
import app.billing.CheckoutController
import app.billing.SearchState
import app.plans.PurchaseCoroutine
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The purchases the plan cards start. */
object ComposeHelpers {
    /**
     * Buys [product] through PurchaseCoroutine (CreateCheckout with the discount code [discounts] accepts for
     * [id]; [seats] and [teamName] only for a positive seat count): [processing] holds [id] until the call
     * ends, a failure's message goes to [error].
     */
    @Suppress("UNCHECKED_CAST")
    fun launchRequest(
        discounts: SearchState, scope: CoroutineScope, processing: MutableState<*>, checkout: CheckoutController,
        error: MutableState<*>, product: JSONObject, id: String, seats: Int, teamName: String,
    ) {
        (processing as MutableState<Any?>).value = id
        // The code is read once, before launching, so an edit to the discount search after the tap
        // does not change this purchase.
        val code = discounts.isValidQuery(id)
        // processing was set synchronously above, so the card shows busy before the coroutine even
        // starts.
        scope.launch {
            // The launched coroutine waits here until PurchaseCoroutine resumes the continuation.
            // If invoke returns a value instead of suspending, that value is taken at once and the
            // launch finishes.
            suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                PurchaseCoroutine(product, code, seats, teamName, checkout, discounts, error as MutableState<String>, processing as MutableState<String>, continuation)
                    .invoke(this, continuation)
            }
        }
    }
}
