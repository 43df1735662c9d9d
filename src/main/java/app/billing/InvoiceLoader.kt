package app.billing

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

/**
 * Fetches the invoice of a payment. On failure the exception message, or a
 * fallback text, is stored in [error].
 */
suspend fun InvoiceLoader(
    api: RpcClient,
    paymentId: String,
    error: MutableState<String?>,
    invoice: MutableState<JSONObject?>,
) {
    // Cleared first so a stale message from an earlier attempt does not linger after a successful
    // retry.
    error.value = null
    try {
        val body = JSONObject().put("paymentId", paymentId)
        val result = api.callWithRetry("/lima.billing.v1.BillingService/GetInvoice", body)
        // A response without an "invoice" object throws here and is reported through error,
        // leaving the previous invoice value in place.
        invoice.value = result.getJSONObject("invoice")
    } catch (e: Exception) {
        error.value = e.message ?: "دریافت فاکتور انجام نشد."
    }
}
