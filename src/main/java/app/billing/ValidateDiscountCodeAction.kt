/*
 * Sends one product and code to ValidateDiscountCode through callWithRetry and returns the product
 * ID paired with the response, or null after recording a failure message.
 */
package app.billing

import app.media2.RpcClient
import org.json.JSONObject

internal suspend fun validateDiscountCodeAction(
    productId: String,
    billingService: RpcClient,
    code: String,
    errorRef: kotlin.jvm.internal.Ref.ObjectRef<String?>,
): Pair<String, Any?>? {
    return try {
        val payload = JSONObject().put("code", code).put("productId", productId)
        val value = billingService.callWithRetry("/lima.billing.v1.BillingService/ValidateDiscountCode", payload)
        Pair(productId, value)
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e  // Never swallow coroutine cancellation
    } catch (e: Exception) {
        // Only the first failure's message is kept
        errorRef.element = errorRef.element ?: e.message ?: "بررسی کد تخفیف انجام نشد."
        null
    }
}
