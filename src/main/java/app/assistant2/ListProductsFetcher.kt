/*
 * Calls the ListProducts RPC with no body and returns the whole response object, or null if the
 * call throws anything.
 */
package app.assistant2

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class ListProductsFetcher(
    private val session: AssistantSession
) : suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject? = try {
        session.rpc.callWithoutBody("/lima.billing.v1.BillingService/ListProducts")
    } catch (e: Throwable) {
        null
    }
}
