/*
 * Collects the sign-in flow's shared steps and small state helpers. The submit functions share a
 * pattern: they return at once while loading holds true, set loading before launching, and hand
 * the caller's states to a request action (RequestOtpAction, VerifyOtpAction or LoginWithPassword)
 * running in the caller's scope, which then owns updating them. The flag and counter helpers read
 * or write MutableState values of loose types. The rest are small composables and conversions,
 * ending with an extension that opens a url, prefixing one that starts with a slash with the
 * client's base URL.
 */
package app.ui.helpers

import androidx.compose.foundation.combinedClickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.auth.LoginWithPassword
import app.auth.PowSolveCoroutine
import app.auth.RequestOtpAction
import app.auth.VerifyOtpAction
import app.lima.theme.AppChip
import app.lima.theme.DateFormatter
import app.media2.ApiException
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The sign-in screens' shared steps (also called by the names app.common.AuthSupport and app.ui.UiHelpers). */
object UiHelpers {

    /**
     * Takes the captcha token out of [state] and clears it, since a token is good for one request;
     * bumping [reload] makes the captcha view load a new check.
     */
    @JvmStatic
    fun <T : String?> takeAndClear(state: MutableState<T>, reload: MutableIntState?): String {
        // A null token counts as empty. For example, with abc held and reload at 2, the call
        // returns abc, leaves an empty string in the state and sets reload to 3. With a null
        // reload, the counter step is skipped.
        val token = state.value.orEmpty()
        @Suppress("UNCHECKED_CAST")
        state.value = "" as T
        reload?.let { it.intValue += 1 }
        return token
    }

    /** The service's own message for an API error, or the message the app's own check threw (RequestOtpAction's), otherwise [fallback]. */
    @JvmStatic
    fun localizeError(error: Throwable, fallback: String): String =
        (error as? ApiException ?: error as? IllegalStateException)?.message?.takeIf { it.isNotBlank() } ?: fallback

    /** The text shown when a conversation action (unlock, lock, save) fails: the service's own message, otherwise a general one. */
    @JvmStatic
    fun getUnlockErrorMessage(error: Throwable): String = localizeError(error, "عملیات انجام نشد؛ دوباره تلاش کنید.")

    @JvmStatic
    fun resetToFalse(state: MutableState<Boolean>) {
        state.value = false
    }

    /**
     * Only a Boolean true counts: a state holding false, null or any other type, even the text
     * true, gives false.
     */
    @JvmStatic
    fun isTrue(state: MutableState<*>): Boolean = state.value == true

    /** Writes [value] into the flag; the profile saver sets its saved flag through it. */
    @JvmStatic
    fun MutableState<Boolean>.setFlagState(value: Boolean) {
        this.value = value
    }

    /** The number a counter state holds, as an Int (a non-number fails). */
    @JvmStatic
    fun getIntState(state: MutableState<*>): Int = (state.value as Number).toInt()

    /** [isTrue] under the name the profile form calls it by: the form is busy while the state holds true. */
    @JvmStatic
    fun isBusy(state: MutableState<*>): Boolean = isTrue(state)

    /** Writes [value] into a flag state (the form updaters call it as StateSetters.setFlag); any state typed wider than Boolean takes it. */
    @JvmStatic
    fun setFlag(state: MutableState<in Boolean>, value: Boolean) {
        state.value = value
    }

    /** The entries of [array] as strings, in order (a stored JSON list read back). */
    @JvmStatic
    fun fromJsonArray(array: JSONArray): List<String> = List(array.length()) { array.optString(it) }

    /** Solves the service's proof-of-work challenge and returns the solution as the JSON text RequestOtp takes. */
    suspend fun solveChallenge(challenge: JSONObject): String = coroutineScope { PowSolveCoroutine(challenge).invoke(this) }

    /** Sets the counter to [value] (ClearStateAction calls it under the name AssistantUtils.setCount). */
    @JvmStatic
    fun setCount(value: Int, state: MutableIntState) {
        state.intValue = value
    }

    /** Clips [modifier] to [shape], so a background drawn after it takes the shape (DigitInputRow's boxes). */
    @JvmStatic
    fun withBackground(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    /** A chip that toggles: tapping it hands [onToggle] the opposite of [selected]. */
    @JvmStatic
    @Composable
    fun ToggleChip(label: String, onToggle: (Boolean) -> Unit, selected: Boolean) {
        // Tapping a selected chip hands onToggle false, and an unselected one true; the chip
        // itself holds no state.
        AppChip(label, selected) { onToggle(!selected) }
    }

    /**
     * The usage warning (PairHandler restarts it): the account's most-used window at 80 % or more (UsageAlertLoader,
     * the usage chip's), unless [shown] is false; a tap calls [onClick], a long press [onLongClick].
     */
    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @JvmStatic
    @Composable
    fun UsageWarningCard(rpc: RpcClient, shown: Boolean?, onClick: () -> Any?, onLongClick: () -> Any?) {
        // Only false hides the card, and null counts as shown. While it is hidden, the remembers
        // below are skipped, so the alert and closed states are dropped; when the card shows again
        // they start empty and load again.
        if (shown == false) return
        val alert = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<app.chat.LabeledOption?>(null) }
        val closed = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<Set<String>>(emptySet()) }
        // Loads once per RpcClient, and UsageAlertLoader receives both the closed set and the
        // alert state.
        androidx.compose.runtime.LaunchedEffect(rpc) { app.chat.UsageAlertLoader(closed, alert, rpc).load() }
        // Nothing is drawn until the loader has set an alert, or while the alert stays null.
        val usage = alert.value ?: return
        // The values returned by onClick and onLongClick are ignored; only the calls matter.
        androidx.compose.foundation.layout.Box(Modifier.combinedClickable(onLongClick = { onLongClick() }) { onClick() }) { app.chat.UsageSection(usage) }
    }

    /**
     * Sends the phone number (RequestOtp) in [scope] unless a request is running: [otp] asks for a
     * one-time code even when the account has a password. The reply moves [step] to "code" (cooldown
     * until [cooldownUntil]) or to "password".
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun submitPhone(
        scope: CoroutineScope, loading: MutableState<*>, step: MutableState<*>, code: MutableState<*>, useCaptcha: Boolean,
        password: MutableState<*>, client: RpcClient, captchaReload: MutableIntState, phone: MutableState<*>,
        captcha: MutableState<*>, siteKey: MutableState<*>, cooldownUntil: MutableLongState, error: MutableState<*>,
        cooldown: MutableState<*>, otp: Boolean,
    ) {
        // loading is set to true in this same call, before the launch, so a second tap that comes
        // before the coroutine starts returns at this guard. This function never sets loading
        // back; RequestOtpAction is handed it along with the other states.
        if (isTrue(loading)) return
        (loading as MutableState<Boolean>).value = true
        // A null phone state is sent as empty text after DateFormatter.normalizeDigits.
        val number = DateFormatter.normalizeDigits(phone.value as String? ?: "")
        scope.launch {
            RequestOtpAction(
                number, otp, useCaptcha, client, captcha as MutableState<String>, captchaReload, siteKey as MutableState<String>,
                password as MutableState<String>, step as MutableState<String>, cooldownUntil, code as MutableState<String>,
                cooldown as MutableState<Boolean>, error as MutableState<String>, loading,
            )(this)
        }
    }

    /**
     * Sends the six-digit code (VerifyOtp) in [scope] unless a request is running; [attribution] gives
     * the stored sign-up attribution (or null) and [onToken] takes the access token.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun submitOtpCode(
        scope: CoroutineScope, loading: MutableState<*>, code: MutableState<*>, useCaptcha: Boolean, captcha: MutableState<*>,
        error: MutableState<*>, attribution: () -> Any?, client: RpcClient, onToken: (String) -> Unit, phone: MutableState<*>,
        captchaReload: MutableIntState?,
    ) {
        if (isTrue(loading)) return
        val digits = DateFormatter.normalizeDigits(code.value as String? ?: "")
        // Checked after normalizing: a five-digit entry such as 12345 returns here before loading
        // or error is touched, so nothing changes on screen.
        if (digits.length != 6) return
        (loading as MutableState<Boolean>).value = true
        (error as MutableState<String?>).value = null
        // The previous error was cleared just above, before launching. A null captchaReload is
        // replaced by a new counter that no view reads, so VerifyOtpAction always gets one to
        // bump.
        scope.launch {
            VerifyOtpAction(
                digits, useCaptcha, { attribution() as JSONObject? }, client, onToken, phone as MutableState<String>,
                captcha as MutableState<String>, captchaReload ?: mutableIntStateOf(0), error as MutableState<String>,
                code as MutableState<String>, loading,
            )(this)
        }
    }

    /** Signs in with the phone and [password] (LoginWithPassword) in [scope] unless a request is running. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun submitPasswordLogin(
        loading: MutableState<*>, password: MutableState<*>, phone: MutableState<*>, error: MutableState<*>, captcha: MutableState<*>,
        captchaReload: MutableIntState?, onToken: (String) -> Unit, scope: CoroutineScope, client: RpcClient, useCaptcha: Boolean,
    ) {
        if (isTrue(loading)) return
        // A null or empty password stops here, but a password of spaces is still sent.
        if ((password.value as String?).isNullOrEmpty()) return
        (loading as MutableState<Boolean>).value = true
        (error as MutableState<String?>).value = null
        scope.launch {
            // Unlike submitOtpCode, a null captchaReload is passed on as it is, and error goes
            // through untyped.
            LoginWithPassword(
                useCaptcha, client, onToken, phone as MutableState<String>, password as MutableState<String>,
                captcha as MutableState<String?>, captchaReload, error, loading,
            )(this)
        }
    }

    /** A fresh client request id (clientRequestId of the chat's requests). */
    @JvmStatic
    fun generateRequestId(): String = java.util.UUID.randomUUID().toString()

    /** The objects of a JSON array (app.ui's parseJsonObjects), under the name ModelLoadCoroutine and UsageAlertLoader call. */
    @JvmStatic
    fun parseJsonObjects(array: org.json.JSONArray?): List<org.json.JSONObject> = app.ui.parseJsonObjects(array)

    /** A form field under its [label], with an optional [hint] line below the label (the profile form). */
    @Composable
    fun Field(label: String, hint: String? = null, content: @Composable () -> Unit) {
        val colors = app.lima.theme.LimaColors.current
        androidx.compose.foundation.layout.Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp)) {
            androidx.compose.material3.Text(label, style = app.lima.theme.AppTypography.label, color = colors.foreground)
            // A hint of empty text still adds a line; only null leaves it out. The content follows
            // 4dp below.
            if (hint != null) androidx.compose.material3.Text(hint, style = app.lima.theme.AppTypography.caption, color = colors.mutedForeground)
            content()
        }
    }

    /** Whether a save is running ([state] holds a Boolean). */
    fun isSaving(state: MutableState<*>): Boolean = isTrue(state)

    /** A viewer page's image (app.ui.helpers.MediaTile), as DispatchInvoker kind 3 restarts it: [onZoom] hears its zoom. */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun MediaTile(api: app.media2.RpcClient, url: String, onZoom: (Int) -> Unit) = app.ui.helpers.MediaTile(api, url, onZoom)

    /** A model's line under a plan (DispatchInvoker kind 5 restarts it): [model]'s name, [plan]'s name and [detail]. */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun ModelDetailRow(model: String, plan: org.json.JSONObject, detail: String) = androidx.compose.foundation.layout.Row(
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
    ) {
        // weight(1f) gives the model name all the width left over, pushing the plan name and the
        // detail to the row's end.
        androidx.compose.material3.Text(model, androidx.compose.ui.Modifier.weight(1f), style = app.lima.theme.AppTypography.body)
        // A plan without a name shows empty text.
        androidx.compose.material3.Text(plan.optString("name"), style = app.lima.theme.AppTypography.caption)
        androidx.compose.material3.Text(detail, style = app.lima.theme.AppTypography.caption)
    }
}

/** Opens [url] (a path under [client]'s service origin) in the browser or a player. */
fun android.content.Context.openUrl(client: RpcClient, url: String) = startActivity(
    android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(if (url.startsWith("/")) client.baseUrl + url else url))
        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK),
)
