/*
 * Guarded trigger for OTP verification: it returns silently unless every precondition holds, then
 * hands the whole request, including the CoroutineScope imported under the Navigator alias, to
 * UiHelpers.submitOtpCode.
 */
package app.auth

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.lima.theme.DateFormatter
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope as Navigator
import app.ui.helpers.UiHelpers
import kotlinx.coroutines.CoroutineScope

// Submits the SMS code once it is complete: mode is "code", exactly 6
// digits, no submission running, and a captcha value present when the
// flow needs one.
internal class SubmitSmsCode(
    private val useCaptcha: Boolean,
    private val modeState: MutableState<String>,
    private val codeState: MutableState<String>,
    private val sendingState: MutableState<Boolean>,
    private val captchaState: MutableState<String>,
    private val navigator: Navigator,
    private val loadingState: MutableState<String?>,
    private val onFailure: () -> Any?,
    private val client: RpcClient,
    private val onVerified: (String) -> Unit,
    private val phoneState: MutableState<String>,
    private val captchaToken: MutableIntState?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (modeState.value != "code") return
        // The length is measured on the normalized code, not the raw text.
        if (DateFormatter.normalizeDigits(codeState.value).length != 6) return
        // Returning while sendingState is true keeps a second submission from starting before the
        // first finishes.
        if (UiHelpers.isTrue(sendingState)) return
        // With captcha enabled, an empty captcha value blocks submission until one is present.
        if (useCaptcha && captchaState.value.isEmpty()) return
        UiHelpers.submitOtpCode(
            navigator,
            sendingState,
            codeState,
            useCaptcha,
            captchaState,
            loadingState,
            onFailure,
            client,
            onVerified,
            phoneState,
            captchaToken
        )
    }
}
