/*
 * Calls the GetProfile RPC and returns its profile object, or null on failure.
 */
package app.assistant2

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class GetProfileFetcher(
    private val session: AssistantSession
) : suspend (CoroutineScope) -> JSONObject? {
    /**
     * optJSONObject returns null instead of throwing when profile is absent or not an object.
     */
    override suspend fun invoke(scope: CoroutineScope): JSONObject? = try {
        (session.rpc.callWithoutBody("/lima.auth.v1.AuthService/GetProfile")).optJSONObject("profile")
    } catch (e: Throwable) {
        null
    }
}
