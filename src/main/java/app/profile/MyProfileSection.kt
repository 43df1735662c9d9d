package app.profile

import androidx.compose.runtime.MutableState
import app.billing.CheckoutController
import app.billing.SearchState
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The plan purchase a plan card starts (ActionRunner kind 3). */
object MyProfileSection {
    /**
     * Buys [plan] through the checkout (CreateCheckout with the plan's id and the discount code [discounts]
     * accepts for [productId]; [seats] and [teamName] only for a positive seat count): [processing] holds
     * [productId] until the call ends, a failure's message goes to [error], and a failure with a code counts
     * against the code field.
     */
    @Suppress("UNCHECKED_CAST")
    fun startCheckout(
        discounts: SearchState, scope: CoroutineScope, processing: MutableState<*>, checkout: CheckoutController,
        error: MutableState<*>, plan: JSONObject, productId: String, seats: Int, teamName: String,
    ) {
        (processing as MutableState<Any?>).value = productId
        val code = discounts.isValidQuery(productId)
        scope.launch {
            try {
                val body = JSONObject().put("productId", plan.getString("id")).put("requestId", UUID.randomUUID().toString())
                    .put("discountCode", code)
                if (seats > 0) body.put("seats", seats).put("teamName", teamName)
                checkout.createCheckout(body)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                (error as MutableState<Any?>).value = e.message ?: "خرید انجام نشد."
                if (code.isNotEmpty()) discounts.focusCount.intValue += 1
            } finally {
                processing.value = ""
            }
        }
    }
}
