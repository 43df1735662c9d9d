/*
 * Drives ClassicCaptchaView against the shared StandIn backend under Robolectric. Binding loads a
 * challenge. The test types the code StandIn reports as the last answer, submits it, waits for the
 * token, and then sends that token to RequestOtp twice through the app's own API client. The
 * callback records every state and keeps the token, and any error or wrong-answer report fails the
 * test at once. Replies are posted to the main looper, so each step waits with idleUntil, which
 * runs that looper, before the next call.
 */
package co.galtetro.galtetro_native_sdk.captchas

import app.media2.ApiException
import app.media2.getApiService
import co.galtetro.galtetro_native_sdk.models.CaptchaCallback
import co.galtetro.galtetro_native_sdk.models.CaptchaState
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIn
import standin.TestStandIn
import standin.idleUntil

@RunWith(RobolectricTestRunner::class)
class ClassicCaptchaViewTest {
    /**
     * The run-wide server from TestStandIn, not a fresh one, because the view is bound to that
     * server's site key and the answer is read back from it.
     */
    private val standIn = TestStandIn.server
    private val app = RuntimeEnvironment.getApplication()
    private val states = mutableListOf<CaptchaState>()
    private var token: String? = null

    private val callback = object : CaptchaCallback {
        override fun onAnswerStarted() {}
        override fun onAnswerSubmit() {}
        override fun onCaptchaExpire() {}
        override fun onCaptchaLoaded() {}
        override fun onCorrectAnswer(token: String) { this@ClassicCaptchaViewTest.token = token }
        override fun onError(errorCode: Int, message: String) { fail("captcha error $errorCode $message") }
        override fun onStateChanged(state: CaptchaState) { states += state }
        override fun onWrongAnswer() { fail("the right code was refused") }
    }


    @Test
    fun typedCodeGetsATokenThatRequestOtpTakesOnce() {
        val view = ClassicCaptchaView(app)
        view.bind(StandIn.CAPTCHA_SITE_KEY, callback)
        // Typing before the challenge arrives would be undone, because show empties the answer
        // field, so the test first waits for AwaitingUserInput.
        idleUntil { view.state == CaptchaState.AwaitingUserInput }
        view.answerInput.setText(standIn.lastCaptchaAnswer())
        view.handleClick()
        idleUntil { token != null }
        // Comparing the exact list also proves that no WrongAnswer or Error state came in between.
        assertEquals(listOf(CaptchaState.LoadingCaptcha, CaptchaState.AwaitingUserInput, CaptchaState.SubmittingSolution, CaptchaState.Done), states)

        // The token stands in for the proof of work, once.
        val client = getApiService(app)
        val request = JSONObject().put("phone", "09124000001").put("captchaToken", token)
        val reply = runBlocking { client.callWithRetry("/lima.auth.v1.AuthService/RequestOtp", request) }
        assertEquals(false, reply.getBoolean("password"))
        assertTrue(standIn.lastCode("09124000001")!!.isNotEmpty())
        // The second call with the same token must throw ApiException with code invalid_argument.
        // The fail call inside the try throws AssertionError, which this catch does not take, so a
        // success still fails the test.
        try {
            runBlocking { client.callWithRetry("/lima.auth.v1.AuthService/RequestOtp", request) }
            fail("a used token is refused")
        } catch (e: ApiException) {
            assertEquals("invalid_argument", e.code)
        }
    }
}
