/*
 * Every piece of sign-in state is a remembered MutableState, and the same instances are handed to
 * each action object below. Whatever an action writes (step, error, loading, the captcha fields,
 * the cooldown) therefore redraws this screen. step selects the form the when block draws, and
 * useCaptcha is derived from siteKey on every composition. Two effects run beside the UI: one may
 * submit the code as it is typed, and the other turns cooldownUntil into secondsLeft.
 */
package app.auth

import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.lima.theme.AppButton
import app.lima.theme.AppTextButton
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.lima.theme.LimaColors
import app.lima.theme.LoadingIcon
import app.media2.RpcClient
import app.support.ui.SupportScreens
import org.json.JSONObject

/**
 * Sign-in, built from the first commit's step pieces: the phone step (FieldContent 0, FormSubmitAction)
 * sends RequestOtp; its reply leads to the code step (DigitInputRow boxes, SubmitSmsCode on six digits,
 * ProcessAction by hand, a cooldown before resending, PhoneFieldReset back) or, for an account with a
 * password, to the password step (AddressFieldContent, ValidateAction). [onToken] takes the access token.
 */
@Composable
fun LoginScreen(client: RpcClient, prefs: SharedPreferences, onToken: (Any?) -> Any?) {
    val colors = LimaColors.current
    val scope = rememberCoroutineScope()
    val phone = remember { mutableStateOf("") }
    val step = remember { mutableStateOf("phone") }
    val code = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(false) }
    val captchaToken = remember { mutableStateOf("") }
    val captchaReload = remember { mutableIntStateOf(0) }
    val siteKey = remember { mutableStateOf("") }
    val cooldownUntil = remember { mutableLongStateOf(0L) }
    val codeSent = remember { mutableStateOf(false) }
    val secondsLeft = remember { mutableIntStateOf(0) }
    // Recomputed on every composition. The actions receive it by value, so each one is remembered
    // under useCaptcha and rebuilt when siteKey turns non-empty or empty.
    val useCaptcha = siteKey.value.isNotEmpty()
    // The stored attribution is read each time the lambda is called, not once. A missing key gives
    // null, and text that is not a JSON object also gives null through runCatching instead of
    // throwing.
    val attribution: () -> Any? = remember(prefs) {
        { prefs.getString("signup_attribution", null)?.let { runCatching { JSONObject(it) }.getOrNull() } }
    }
    // Narrows onToken to a String callback and keeps one instance per onToken, so the actions
    // holding it stay valid across recompositions.
    val tokenTaken: (String) -> Unit = remember(onToken) { { token -> onToken(token) } }

    // Phone submit (0), "send a one-time code instead" from the password step (1), and the guarded
    // resend of the code step, which clears the old message first (the other constructor, kind 2).
    val sendPhone = remember(useCaptcha) {
        FormSubmitAction(scope, loading, step, code, useCaptcha, password, client, captchaReload, phone, captchaToken, siteKey, cooldownUntil, error, codeSent, 0)
    }
    val sendOtpInstead = remember(useCaptcha) {
        FormSubmitAction(scope, loading, step, code, useCaptcha, password, client, captchaReload, phone, captchaToken, siteKey, cooldownUntil, error, codeSent, 1)
    }
    val resend = remember(useCaptcha) {
        FormSubmitAction(loading, error, scope, step, code, useCaptcha, password, client, captchaReload, phone, captchaToken, siteKey, cooldownUntil, codeSent)
    }
    val verifyByHand = remember(useCaptcha) {
        ProcessAction(scope, loading, code, useCaptcha, captchaToken, error, attribution, client, tokenTaken, phone, captchaReload)
    }
    val passwordLogin = remember(useCaptcha) {
        ValidateAction(scope, loading, password, useCaptcha, phone, error, client, tokenTaken, captchaToken, captchaReload, 0)
    }
    // These take no captcha flag, so they are remembered once. The first is given code and the
    // second password, each together with the shared loading, step and error states.
    val backFromCode = remember { PhoneFieldReset(loading, step, code, error, 0) }
    val backFromPassword = remember { PhoneFieldReset(loading, step, password, error, 1) }

    // The six digits go out on their own once typed (and the captcha, when asked for, is done).
    LaunchedEffect(step.value, code.value, captchaToken.value, useCaptcha) {
        // Any change of step, code, token or flag cancels the effect's running block and starts a
        // new one. SubmitSmsCode builds that block, and it runs in the effect's own scope.
        SubmitSmsCode(useCaptcha, step, code, loading, captchaToken, scope, error, attribution, client, tokenTaken, phone, captchaReload)(this)
    }
    // Restarts whenever a new deadline is stored in cooldownUntil. It writes secondsLeft, which
    // decides below whether the resend link or the countdown text is shown.
    LaunchedEffect(cooldownUntil.longValue) { countdownTimer(cooldownUntil, secondsLeft)(this) }

    Column(
        Modifier.fillMaxSize().background(colors.background).systemBarsPadding().imePadding()
            .verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LoadingIcon(64)
        Text("ورود به حساب", style = AppTypography.title, color = colors.foreground)
        Column(Modifier.widthIn(max = 420.dp).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Only "code" and "password" have their own forms. The initial "phone" and any other
            // value fall through to the phone field.
            when (step.value) {
                "code" -> {
                    Text("کد ارسال‌شده به ${DateFormatter.toPersianDigits(phone.value)} را وارد کنید.", style = AppTypography.body, color = colors.mutedForeground)
                    BasicTextField(
                        value = code.value,
                        onValueChange = { typed ->
                            if (!loading.value) {
                                // Input is ignored while a request runs. Digits are normalized,
                                // everything else is dropped and at most six are kept, so pasting
                                // "12a34567" leaves "123456". Each change relaunches the submit
                                // effect above.
                                code.value = DateFormatter.normalizeDigits(typed).filter(Char::isDigit).take(6)
                                error.value = null
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        singleLine = true,
                        decorationBox = { innerTextField ->
                            // The boxes show the digits; the field itself stays in place, unseen, for
                            // the cursor and the keyboard.
                            Box(contentAlignment = Alignment.Center) {
                                Box(Modifier.size(1.dp).alpha(0f)) { innerTextField() }
                                // DigitInputRow returns a composable that takes the inner field;
                                // the boxes are drawn from code.value, not from the field's own
                                // text.
                                DigitInputRow(code.value, colors, true)(innerTextField)
                            }
                        },
                    )
                    // Enabled at exactly six digits, which is the most the filter above lets
                    // through.
                    AppButton({ verifyByHand() }, Modifier.fillMaxWidth(), "تأیید", enabled = code.value.length == 6, loading = loading.value)
                    // While secondsLeft is above zero there is no resend link at all, so a resend
                    // cannot be pressed before the countdown ends.
                    if (secondsLeft.intValue > 0) {
                        Text("ارسال دوباره تا ${DateFormatter.toPersianDigits(secondsLeft.intValue.toString())} ثانیه دیگر", style = AppTypography.caption, color = colors.mutedForeground)
                    } else {
                        AppTextButton("ارسال دوباره کد", { resend() })
                    }
                    AppTextButton("تغییر شماره", { backFromCode() })
                }
                "password" -> {
                    // ComposedSlot is needed because AddressFieldContent is a compiled-form lambda
                    // that takes a Composer and changed flags.
                    ComposedSlot(AddressFieldContent(error, captchaToken, password, loading, phone, captchaReload, tokenTaken, scope, client, useCaptcha))
                    AppButton({ passwordLogin() }, Modifier.fillMaxWidth(), "ورود", enabled = password.value.isNotEmpty(), loading = loading.value)
                    AppTextButton("ورود با کد یک‌بارمصرف", { sendOtpInstead() })
                    AppTextButton("تغییر شماره", { backFromPassword() })
                }
                else -> {
                    ComposedSlot(FieldContent(phone, error, loading, 0))
                    // Length is the only check here: exactly eleven characters enable the button.
                    AppButton({ sendPhone() }, Modifier.fillMaxWidth(), "دریافت کد", enabled = phone.value.length == 11, loading = loading.value)
                }
            }
            if (useCaptcha) {
                // The interactive check the service asked for; its token goes with the next request,
                // and each token taken loads a new check.
                key<Unit>(captchaReload.intValue) {
                    SupportScreens.EmbeddedWebView(siteKey.value, { token: String -> captchaToken.value = token }, Modifier.fillMaxWidth(), { captchaToken.value = "" })
                }
            }
            // In the code step the next edit clears this message, so it stays only until new input
            // arrives.
            error.value?.let { Text(it, style = AppTypography.caption, color = colors.destructive) }
        }
    }
}

/** Draws a content lambda written in compiled form (the Composer passed by hand) in place. */
@Composable
private fun ComposedSlot(content: (Composer, Int) -> Any?) {
    // Passes the current composer and 0 for the changed flags, which is the form that
    // compiled-form content expects.
    content(currentComposer, 0)
}
