/*
 * Submits a checkout for one product, with an optional discount code, and reports the result
 * through shared Compose state. A success increments the usage counter, a failure sets the error
 * text, and the loading state is reset either way.
 */
package app.billing

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import org.json.JSONObject
import app.billing.CheckoutController as Checkout
import app.billing.SearchState as DiscountState
import java.util.UUID

class ApplyDiscountJob(
    private val viewModel: Checkout,
    private val product: JSONObject,
    private val discountCode: String,
    private val discountState: DiscountState,
    private val usageCounter: MutableIntState,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<String?>
) {
    suspend fun apply() {
        try {
            // Each call builds its own random requestId. A product without an "id" makes getString
            // throw, which lands in the catch below.
            val payload = JSONObject()
                .put("productId", product.getString("id"))
                .put("requestId", UUID.randomUUID().toString())
                .put("discountCode", discountCode)
            viewModel.createCheckout(payload)
            // Reached only when createCheckout returns without throwing.
            usageCounter.value += 1
        } catch (exception: java.lang.Exception) {
            errorState.value = exception.message ?: "خرید انجام نشد."
            // With no code entered, a failure leaves discountState untouched.
            if (discountCode.isNotEmpty()) {
                discountState.focusCount.value += 1
            }
        } finally {
            // Runs after both success and failure.
            loadingState.value = ""
        }
    }
}
