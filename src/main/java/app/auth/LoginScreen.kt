package app.auth

import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.lima.theme.AppButton
import app.lima.theme.AppTextButton
import app.lima.theme.AppTypography
import app.lima.theme.ButtonVariant
import app.lima.theme.DateFormatter
import app.lima.theme.LimaColors
import app.lima.theme.LoadingIcon
import app.media2.RpcClient
import app.support.ui.SupportScreens
import app.ui.helpers.TextFieldComponents
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Sign-in: the phone step sends RequestOtp (with the captcha token once the interactive check is
 * shown, else a solved proof of work); the reply leads to the code step (VerifyOtp) or, for an
 * account with a password, to the password step (LoginWithPassword). [onToken] takes the access
 * token.
 */
@Suppress("UNCHECKED_CAST")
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
    val cooldown = remember { mutableStateOf(false) }
    val secondsLeft = remember { mutableIntStateOf(0) }
    val useCaptcha = siteKey.value.isNotEmpty()
    val attribution = { prefs.getString("signup_attribution", null)?.let { JSONObject(it) } }

    fun requestCode(forceOtp: Boolean) {
        if (loading.value) return
        loading.value = true
        error.value = null
        scope.launch {
            RequestOtpAction(phone.value, forceOtp, useCaptcha, client, captchaToken, captchaReload, siteKey, password, step,
                cooldownUntil, code, cooldown, error as MutableState<String>, loading)(this)
        }
    }

    fun verify(value: String) {
        if (loading.value) return
        loading.value = true
        error.value = null
        scope.launch {
            VerifyOtpAction(value, useCaptcha, attribution, client, { onToken(it) }, phone, captchaToken, captchaReload,
                error as MutableState<String>, code, loading)(this)
        }
    }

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
            when (step.value) {
                "code" -> {
                    Text("کد ارسال‌شده به ${DateFormatter.toPersianDigits(phone.value)} را وارد کنید.", style = AppTypography.body, color = colors.mutedForeground)
                    TextFieldComponents.InputField(
                        code.value,
                        { typed ->
                            val digits = DateFormatter.toEnglishDigits(typed).filter(Char::isDigit).take(6)
                            code.value = digits
                            error.value = null
                            // Six digits are sent at once unless a request is already running.
                            if (digits.length == 6 && !loading.value) verify(digits)
                        },
                        label = "کد تأیید",
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        textAlign = TextAlign.Center,
                    )
                    AppButton({ verify(code.value) }, Modifier.fillMaxWidth(), "تأیید", enabled = code.value.length == 6, loading = loading.value)
                    if (secondsLeft.intValue > 0) {
                        Text("ارسال دوباره تا ${DateFormatter.toPersianDigits(secondsLeft.intValue.toString())} ثانیه دیگر", style = AppTypography.caption, color = colors.mutedForeground)
                    } else {
                        AppTextButton("ارسال دوباره کد", { requestCode(false) })
                    }
                    AppTextButton("تغییر شماره", { step.value = "phone"; code.value = ""; error.value = null })
                }
                "password" -> {
                    TextFieldComponents.InputField(
                        password.value, { password.value = it; error.value = null }, label = "رمز عبور",
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        visualTransformation = PasswordVisualTransformation(),
                    )
                    AppButton(
                        {
                            if (!loading.value) {
                                loading.value = true
                                scope.launch {
                                    LoginWithPassword(useCaptcha, client, { onToken(it) }, phone, password,
                                        captchaToken as MutableState<String?>, captchaReload, error, loading)(this)
                                }
                            }
                        },
                        Modifier.fillMaxWidth(), "ورود", enabled = password.value.isNotEmpty(), loading = loading.value,
                    )
                    AppTextButton("ورود با کد یک‌بارمصرف", { requestCode(true) })
                    AppTextButton("تغییر شماره", { step.value = "phone"; password.value = ""; error.value = null })
                }
                else -> {
                    TextFieldComponents.InputField(
                        phone.value, PhoneDigitsFilter(loading, phone, error, 0), label = "شماره موبایل",
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    )
                    AppButton({ requestCode(false) }, Modifier.fillMaxWidth(), "دریافت کد", enabled = phone.value.length == 11, loading = loading.value)
                }
            }
            if (useCaptcha) {
                // The interactive check the service asked for; its token goes with the next request.
                SupportScreens.EmbeddedWebView(siteKey.value, { captchaToken.value = it }, Modifier.fillMaxWidth(), { captchaToken.value = "" })
            }
            error.value?.let { Text(it, style = AppTypography.caption, color = colors.destructive) }
        }
    }
}
