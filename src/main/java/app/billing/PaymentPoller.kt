/*
 * Repeatedly fetches one payment through the GetPayment RPC, publishing each payment object to
 * paymentState and clearing errorStateOrigin. When com.bumptech.glide.d_2.E0 accepts the payment,
 * it calls controller.onAlreadyPurchased and stops. If that call or the fetch fails, the error
 * message, or a fixed fallback text, goes into errorStateOrigin and polling also stops.
 * Cancellation is rethrown so the caller's coroutine still cancels.
 */
package app.billing

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject
import java.util.concurrent.CancellationException

class PaymentPoller(
    private val paymentId: String,
    private val api: RpcClient,
    private val controller: CheckoutController,
    private val paymentState: MutableState<JSONObject?>,
    private val errorStateOrigin: MutableState<String?>,
    private val pollingDone: MutableState<Boolean?>,
) {
    // Asks for the payment up to 30 times, two seconds apart, until it is reported complete.
    suspend fun poll() {
        // An empty payment id ends at once and leaves all three states unchanged.
        if (paymentId.length == 0) {
            return
        }
        val attempts = 30
        repeat(attempts) {
            try {
                val data = api.callWithRetry("/lima.billing.v1.BillingService/GetPayment", JSONObject().put("paymentId", paymentId))
                val payment = data.getJSONObject("payment")
                paymentState.value = payment
                errorStateOrigin.value = null
                if (com.bumptech.glide.d_2.E0(payment)) {
                    try {
                        controller.onAlreadyPurchased()
                    } catch (err: CancellationException) {
                        throw err
                    } catch (err: Exception) {
                        errorStateOrigin.value = err.message ?: "خواندن وضعیت پرداخت انجام نشد."
                    }
                    return
                }
            } catch (err: CancellationException) {
                throw err
            } catch (err: Exception) {
                errorStateOrigin.value = err.message ?: "خواندن وضعیت پرداخت انجام نشد."
                return
            }
            kotlinx.coroutines.delay(2000L)
        }
        // Reached only after 30 rounds with neither acceptance nor error, which adds up to about
        // 60 seconds of delay.
        pollingDone.value = true
    }
}
