/*
 * Runs the sign-in actions directly, without a screen, against the client from getApiService and
 * the server held by TestStandIn. Each action gets Compose mutable states for its inputs and
 * outputs and is invoked inside runBlocking. The test then reads those states: the step reached,
 * the cooldown, the error text, the loading flag and the token passed to the success callback. The
 * step, cooldownUntil, error and loading states are fields, so a request and the verify after it
 * share them. The remaining tests cover the phone filter, the countdown, and restoring and ending
 * a session.
 */
package app.auth

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import app.media2.getApiService
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIn
import standin.TestStandIn

@RunWith(RobolectricTestRunner::class)
class SignInActionsTest {
    private val standIn = TestStandIn.server
    private val client = getApiService(RuntimeEnvironment.getApplication())
    /**
     * step starts at "phone"; loading starts true, so a false value after a request means the
     * action cleared it.
     */
    private val step = mutableStateOf("phone")
    private val cooldownUntil = mutableLongStateOf(0L)
    private val error = mutableStateOf("")
    private val loading = mutableStateOf(true)
    /**
     * Set only by the success callbacks handed to the actions below.
     */
    private var token: String? = null

    // The phone step: GetCaptchaChallenge, the app's proof-of-work search, then RequestOtp.
    private fun requestCode(phone: String, forceCode: Boolean = false) = runBlocking {
        RequestOtpAction(phone, forceCode, false, client, mutableStateOf(""), mutableIntStateOf(0), mutableStateOf(""),
            mutableStateOf(""), step, cooldownUntil, mutableStateOf(""), mutableStateOf(false), error, loading).invoke(this)
    }

    /**
     * entered is the code field's state; a wrong code is expected to clear it.
     */
    private fun verify(phone: String, code: String, entered: androidx.compose.runtime.MutableState<String>) = runBlocking {
        VerifyOtpAction(code, false, { null }, client, { token = it }, mutableStateOf(phone), mutableStateOf(""), mutableIntStateOf(0),
            error, entered, loading).invoke(this)
    }

    @Test
    fun phoneThenOneTimeCodeSignsIn() {
        requestCode("09123000001")
        assertEquals("code", step.value)
        // The cooldown is an epoch-millisecond deadline that must lie ahead of now.
        assertTrue(cooldownUntil.longValue > System.currentTimeMillis())
        assertEquals(false, loading.value)
        // Persian digits in the phone field are sent as ASCII digits.
        verify("۰۹۱۲۳۰۰۰۰۰۱", standIn.lastCode("09123000001")!!, mutableStateOf("123"))
        assertTrue(token!!.isNotEmpty())
        assertEquals("", error.value)
    }

    @Test
    fun wrongCodeShowsTheErrorAndClearsTheEntry() {
        requestCode("09123000002")
        val entered = mutableStateOf("000000")
        // The wrong code is "000000", or "111111" when "000000" happens to be the real one, so it
        // never matches.
        verify("09123000002", if (standIn.lastCode("09123000002") == "000000") "111111" else "000000", entered)
        assertEquals("کد نادرست است", error.value)
        assertEquals("", entered.value)
        assertEquals(null, token)
    }

    @Test
    fun accountWithPasswordGoesToThePasswordStepAndLogsIn() {
        // Giving the user a password before the request is what sends the phone step to
        // "password".
        standIn.users["09123000003"] = StandIn.User("u3", "09123000003").apply { password = "secret-pass" }
        requestCode("09123000003")
        assertEquals("password", step.value)
        val password = mutableStateOf("wrong")
        val failure = mutableStateOf<String?>(null)
        fun login() = runBlocking {
            LoginWithPassword(false, client, { token = it }, mutableStateOf("09123000003"), password, mutableStateOf<String?>(null), null, failure, loading).invoke(this)
        }
        login()
        assertEquals("شماره یا گذرواژه نادرست است", failure.value)
        // A failed login also empties the password field.
        assertEquals("", password.value)
        password.value = "secret-pass"
        login()
        assertTrue(token!!.isNotEmpty())
    }

    @Test
    fun phoneFieldKeepsElevenNormalisedDigitsUnlessLocked() {
        val value = mutableStateOf("")
        val fieldError = mutableStateOf<String?>("old error")
        val locked = mutableStateOf(false)
        // The input mixes Persian, Arabic-Indic and ASCII digits with a dash and spaces; only
        // digits are kept, as ASCII, and cut to eleven: 0912, 345 and the first four of 67890123
        // give 09123456789. The old field error is cleared.
        PhoneDigitsFilter(locked, value, fieldError, 0).invoke("۰۹۱۲-٣٤٥ 67890123")
        assertEquals("09123456789", value.value)
        assertEquals(null, fieldError.value)
        locked.value = true
        // While locked, new input leaves the value unchanged.
        PhoneDigitsFilter(locked, value, fieldError, 0).invoke("0")
        assertEquals("09123456789", value.value)
    }

    @Test
    fun countdownPublishesWholeSecondsDownToZero() = runBlocking {
        val seconds = mutableIntStateOf(-1)
        val seen = mutableListOf<Int>()
        // The deadline is 1.2 s ahead; seconds starts at -1, so the first sample that is at least
        // 0 is the timer's first published value.
        val deadline = mutableLongStateOf(System.currentTimeMillis() + 1_200)
        kotlinx.coroutines.withTimeout(5_000) {
            val timer = launch { countdownTimer(deadline, seconds).invoke(this) }
            // Samples the state every 50 ms until the timer's job ends; withTimeout bounds the
            // loop at five seconds.
            while (timer.isActive) { seen += seconds.intValue; kotlinx.coroutines.delay(50) }
        }
        // 1.2 s left is published as 2, so whole seconds round up.
        assertEquals(2, seen.first { it >= 0 })
        assertEquals(0, seconds.intValue)
    }

    @Test
    fun refreshCookieRestoresTheSessionAndLogoutEndsIt() = runBlocking {
        requestCode("09123000009")
        verify("09123000009", standIn.lastCode("09123000009")!!, mutableStateOf(""))
        // Reaches the token holder through the application's injected component.
        val component = (RuntimeEnvironment.getApplication() as injection.Injector).generatedComponent() as app.session.ServiceContainer
        val tokens = component.interceptorProvider.get() as app.media2.AuthInterceptor
        // As after a restart: the refresh cookie is kept, the access token is not.
        tokens.setToken(null)
        val showInit = mutableStateOf(true)
        val sessionError = mutableStateOf<Any?>(null)
        // With no access token, the refresh cookie left by the sign-in is what yields a new token;
        // showInit false means the start-up state ended.
        app.main.SessionRefreshEffect(mutableStateOf<String?>(null), showInit, sessionError, null, client).invoke(this)
        assertTrue(tokens.tokenHolder.value!!.isNotEmpty())
        assertEquals(false, showInit.value)
        // sessionJob is expected to clear both the access token and the refresh cookie.
        app.session.sessionJob(this, client)
        assertEquals(null, tokens.tokenHolder.value)
        assertEquals(false, client.hasRefreshCookie())
    }
}
