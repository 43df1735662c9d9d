/*
 * Requests a one-time code for a phone number and moves the login flow to its next step through
 * shared Compose state. Run as a suspend function on a coroutine scope, it adds either a captcha
 * token or a solved challenge to the request and calls RequestOtp. A normal response sets
 * stepState to "code" with a cooldown deadline, and a response with password set moves it to
 * "password". Failures other than cancellation land in errorState, and loadingState is reset on
 * every path.
 */
package app.auth

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import P.i
import androidx.compose.runtime.MutableState
import app.ui.helpers.UiHelpers
import app.media2.RpcClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class RequestOtpAction(
    private val phone: String,
    private val useOtp: Boolean,
    private val useCaptcha: Boolean,
    private val client: RpcClient,
    private val captchaSiteState: MutableState<String>,
    private val captchaSolver: MutableIntState,
    private val siteKeyState: MutableState<String>,
    private val otpState: MutableState<String>,
    private val stepState: MutableState<String>,
    private val retryLimiter: MutableLongState,
    private val codeState: MutableState<String>,
    private val cooldownState: MutableState<Boolean>,
    private val errorState: MutableState<String>,
    private val loadingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val request = JSONObject().put("phone", phone)
            if (useOtp) request.put("otp", true)
            if (useCaptcha) {
                request.put("captchaToken", UiHelpers.takeAndClear(captchaSiteState, captchaSolver))
            } else {
                // With no captcha token, a challenge is fetched first. A non-empty site key means
                // the user must complete a visible check, so the key goes to siteKeyState and the
                // request stops with a message for the user.
                val challenge = client.callWithoutBody("/lima.auth.v1.AuthService/GetCaptchaChallenge")
                val siteKey = challenge.optString("galtetroSiteKey")
                if (siteKey.isNotEmpty()) {
                    siteKeyState.value = siteKey
                    throw IllegalStateException("ابتدا بررسی امنیتی را کامل کنید.")
                }
                request.put("captchaSolution", UiHelpers.solveChallenge(challenge.getJSONObject("challenge")))
            }
            val response = client.callWithRetry("/lima.auth.v1.AuthService/RequestOtp", request)
            if (!response.optBoolean("password")) {
                // retryAfter is a seconds duration such as "30s"
                val seconds = response.optString("retryAfter", "0s").removeSuffix("s").toDoubleOrNull() ?: 0.0
                // Turns retryAfter into an absolute deadline in epoch milliseconds: "30s" parses
                // to 30.0, giving now + 30000. A missing or unparsable value gives 0, so the
                // deadline is the current time.
                retryLimiter.i(System.currentTimeMillis() + (seconds * 1_000).toLong())
                codeState.value = ""
                cooldownState.value = true
                stepState.value = "code"
            } else {
                otpState.value = ""
                stepState.value = "password"
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            errorState.value = UiHelpers.localizeError(error, "ارسال کد انجام نشد.")
        } finally {
            UiHelpers.resetToFalse(loadingState)
        }
    }
}
