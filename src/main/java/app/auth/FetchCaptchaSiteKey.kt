/*
 * Suspending action that asks the auth service for a captcha challenge and stores the returned
 * site key in shared state, skipping the request whenever a key is already held.
 */
package app.auth

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

// Loads the captcha site key once; any failure other than cancellation
// leaves the state unset.
internal class FetchCaptchaSiteKey(
    private val client: RpcClient,
    private val siteKey: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A key already in state short-circuits the call, so it runs only while the state is null.
        if (siteKey.value != null) return
        try {
            val response = client.callWithoutBody("/lima.auth.v1.AuthService/GetCaptchaChallenge")
            // optString yields an empty string for a missing field, which is stored as null so the
            // next invocation tries again.
            siteKey.value = response.optString("galtetroSiteKey").takeIf { it.isNotEmpty() }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Exception) {
        }
    }
}
