/*
 * Suspending sign-in action: builds a JSON payload from the phone and password states, optionally
 * adds a captcha token, calls the login RPC with retry and hands the returned access token string
 * to onSuccess.
 */
package app.auth

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.lima.theme.DateFormatter
import app.media2.RpcClient
import app.ui.helpers.UiHelpers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// Signs in with phone and password; the loading flag is cleared however it ends.
internal class LoginWithPassword(
    private val useCaptcha: Boolean,
    private val client: RpcClient,
    private val onSuccess: (String) -> Unit,
    private val phoneState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val captchaState: MutableState<String?>,
    private val captchaToken: MutableIntState?,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The phone is passed through toEnglishDigits and trimmed; the password is sent
            // exactly as typed.
            val payload = JSONObject()
                .put("phone", DateFormatter.toEnglishDigits(phoneState.value).trim())
                .put("password", passwordState.value)
            // The captchaToken field is only sent when useCaptcha is set, filled from takeAndClear
            // on the captcha states.
            if (useCaptcha) payload.put("captchaToken", UiHelpers.takeAndClear(captchaState, captchaToken))
            val response = client.callWithRetry("/lima.auth.v1.AuthService/LoginWithPassword", payload)
            // A missing accessToken or token field throws JSONException, which the generic catch
            // below handles like a failed call.
            onSuccess(response.getJSONObject("accessToken").getString("token"))
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Exception) {
            errorState.value = UiHelpers.localizeError(error, "ورود انجام نشد.")
            // The password field is emptied after any failure so it must be typed again.
            passwordState.value = ""
        } finally {
            UiHelpers.resetToFalse(loadingState)
        }
    }
}
