/*
 * Holds the checkout screen state and starts a checkout. createCheckout clears the status, sets
 * loading to false and calls CreateCheckout with retry. The returned payment id goes into
 * returning before the redirect URL is handed to redirectHandler.
 */
package app.billing

import P.V_2
import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

class CheckoutController(
    val api: RpcClient,
    val redirectHandler: (String) -> Unit,

    val shown: MutableState<String?>,
    val returning: MutableState<String?>,
    val onAlreadyPurchased: () -> Unit,
) {
    val statusMessage = P.d_2.P<String?>(null, V_2.i)
    val loading = P.d_2.P(false, V_2.i)

    fun isValidProduct(product: JSONObject): Boolean {
        return true
    }

    fun setStatus(message: String?) {
        statusMessage.value = message
    }

    suspend fun createCheckout(payload: JSONObject) {
        setStatus(null)
        loading.value = false
        val data = api.callWithRetry("/lima.billing.v1.BillingService/CreateCheckout", payload)
        val redirectUrl = data.optString("redirectUrl")
        // A missing or empty redirectUrl skips both steps, so returning keeps its earlier value.
        if (redirectUrl.length > 0) {
            returning.value = data.optString("paymentId")
            redirectHandler(redirectUrl)
        }
    }
}
