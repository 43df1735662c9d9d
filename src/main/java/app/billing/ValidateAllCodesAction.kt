/*
 * Validates one code against every product concurrently and returns results in productIds order,
 * with null for each failure, while all calls share one error holder.
 */
package app.billing

import app.media2.RpcClient
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun validateAllCodesAction(
    productIds: List<String>,
    billingService: RpcClient,
    code: String,
    errorRef: kotlin.jvm.internal.Ref.ObjectRef<String?>,
): List<Pair<String, Any?>?> {
    return kotlinx.coroutines.coroutineScope {
        productIds.map { productId ->
            async { validateDiscountCodeAction(productId, billingService, code, errorRef) }
        }.awaitAll()
    }
}
