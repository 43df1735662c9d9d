/*
 * Fills the wallet's Compose state from three calls in order. First come the products and plan id,
 * then the bonus balance, then one page of payments. The loading flag is held for the whole
 * sequence.
 */
package app.billing

import androidx.compose.runtime.MutableState
import app.billing.CheckoutController as Checkout
import app.media2.RpcClient
import org.json.JSONObject

class WalletLoadJob(
    private val api: RpcClient,
    private val viewModel: Checkout,
    private val loading: MutableState<Boolean>,
    private val products: MutableState<List<JSONObject>>,
    private val planId: MutableState<String?>,
    private val usage: MutableState<Long>,
    private val payments: MutableState<List<JSONObject>>,
    private val error: MutableState<String?>
) {
    suspend fun load() {
        loading.value = true
        try {
            // Only failures up to the planId assignment reach the catch. When that happens, the
            // earlier products and planId keep their old values.
            val productPayload = api.callWithoutBody("/lima.billing.v1.BillingService/ListProducts")
            val productItems = productPayload
                .optJSONArray("products")
                ?.let { list -> List(list.length()) { index -> list.getJSONObject(index) } }
                .orEmpty()
                .onEach { item -> viewModel.isValidProduct(item) }

            products.value = productItems
            planId.value = productPayload.optString("planId")
            // Usage and payments are best-effort. A failing call yields 0 or an empty list and
            // does not abort the load.
            usage.value = runCatching {
                api.callWithoutBody("/lima.credit.v1.CreditService/GetUsage")
                    .optLong("bonusBalanceMicro")
            }.getOrDefault(0L)

            // Asks for a single page of at most 20 payments.
            val paymentPayload = JSONObject().put("pageSize", 20)
            payments.value = runCatching {
                api.callWithRetry("/lima.billing.v1.BillingService/ListPayments", paymentPayload)
                    .optJSONArray("payments")
                    ?.let { list -> List(list.length()) { index -> list.getJSONObject(index) } }
                    .orEmpty()
            }.getOrDefault(emptyList())
            // Cleared only after every step finishes, so a previous error stays shown while the
            // reload runs.
            error.value = null
        } catch (exception: java.lang.Exception) {
            error.value = exception.message ?: "دریافت کیف پول انجام نشد."
        } finally {
            loading.value = false
        }
    }
}
