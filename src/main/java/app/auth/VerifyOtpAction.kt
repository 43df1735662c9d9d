/*
 * Sends the entered code and the normalized phone number to VerifyOtp, then passes the returned
 * access token to onTokenReceived. The phone value has its digits converted by
 * DateFormatter.toEnglishDigits and is trimmed before it is sent. A captcha token is added only
 * when useCaptcha is set, and attribution only when the provider returns non-null. Failures other
 * than cancellation set errorState and clear verifiedState, and loadingState is reset on every
 * path.
 */
package app.auth

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.ui.helpers.UiHelpers
import app.media2.RpcClient
import app.lima.theme.DateFormatter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class VerifyOtpAction(
    private val otpCode: String,
    private val useCaptcha: Boolean,
    private val attributionProvider: () -> JSONObject?,
    private val client: RpcClient,
    private val onTokenReceived: (String) -> Unit,
    private val phoneState: MutableState<String>,
    private val captchaSiteState: MutableState<String>,
    private val captchaSolver: MutableIntState,
    private val errorState: MutableState<String>,
    private val verifiedState: MutableState<String>,
    private val loadingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val request = JSONObject()
                .put("phone", DateFormatter.toEnglishDigits(phoneState.value).trim().toString())
                .put("code", otpCode)
            if (useCaptcha) request.put("captchaToken", UiHelpers.takeAndClear(captchaSiteState, captchaSolver))
            attributionProvider()?.let { request.put("attribution", it) }
            val response = client.callWithRetry("/lima.auth.v1.AuthService/VerifyOtp", request)
            // If the response lacks accessToken.token, org.json throws a JSONException, which the
            // catch below turns into the localized error.
            onTokenReceived(response.getJSONObject("accessToken").getString("token"))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            errorState.value = UiHelpers.localizeError(error, "کد تأیید نشد.")
            verifiedState.value = ""
        } finally {
            UiHelpers.resetToFalse(loadingState)
        }
    }
}
