/*
 * Calls the GetMe RPC and returns its user object, or null when anything fails.
 */
package app.assistant2

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class GetMeFetcher(
    private val session: AssistantSession
) : suspend (CoroutineScope) -> JSONObject? {
    /**
     * getJSONObject throws if user is absent, so a missing field also ends in null.
     */
    override suspend fun invoke(scope: CoroutineScope): JSONObject? = try {
        (session.rpc.callWithoutBody("/lima.auth.v1.AuthService/GetMe")).getJSONObject("user")
    } catch (e: Throwable) {
        null
    }
}
