package app.media2

import android.app.Application
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import app.ui.helpers.UiHelpers
import standin.TestStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RpcClientTest {
    private val standIn = TestStandIn.server
    private val tokens = AuthInterceptor()
    private val cookies = SessionCookieJar(RuntimeEnvironment.getApplication())
    /**
     * Sharing tokens and cookies between OkHttp and RpcClient means a token replaced by RpcClient
     * is what the interceptor sends on the next request.
     */
    private val client = RpcClient(OkHttpClient.Builder().addInterceptor(tokens).cookieJar(cookies).build(), tokens, cookies)

    private suspend fun signIn(phone: String): String {
        val challenge = client.callWithoutBody("/lima.auth.v1.AuthService/GetCaptchaChallenge").getJSONObject("challenge")
        // The captcha solution is computed locally from the challenge before the OTP is requested.
        client.callWithRetry("/lima.auth.v1.AuthService/RequestOtp", JSONObject().put("phone", phone).put("captchaSolution", UiHelpers.solveChallenge(challenge)))
        val reply = client.callWithRetry("/lima.auth.v1.AuthService/VerifyOtp", JSONObject().put("phone", phone).put("code", standIn.lastCode(phone)))
        // Stores the token in the interceptor so later calls carry it, and returns it so a test
        // can compare it after a refresh.
        return reply.getJSONObject("accessToken").getString("token").also { tokens.setToken(it) }
    }

    @Test
    fun unaryCallsSignInAndCarryTheTokenAndCookie() = runBlocking {
        signIn("09120000001")
        // The verify reply left a refresh cookie in the jar.
        assertTrue(client.hasRefreshCookie())
        assertEquals("09120000001", client.callWithoutBody("/lima.auth.v1.AuthService/GetMe").getJSONObject("user").getString("phone"))
    }

    @Test
    fun streamEmitsEveryFrameUpToTheEndFrame() = runBlocking {
        signIn("09120000002")
        // toList collects every frame until the stream completes.
        val events = client.streamRpc("/lima.chat.v1.ChatService/SendMessage", JSONObject().put("content", "سلام")).toList()
        assertTrue(events.first().getJSONObject("event").has("started"))
        val final = events.last().getJSONObject("event").getJSONObject("final").getJSONObject("message")
        assertEquals("پاسخ به «سلام»", final.getString("content"))
        // Joining every delta's text must rebuild the final message's content, so no delta can be
        // dropped or repeated.
        val text = events.mapNotNull { it.getJSONObject("event").optJSONObject("delta")?.getString("text") }.joinToString("")
        assertEquals(final.getString("content"), text)
    }

    @Test
    fun errorsBecomeApiExceptions() = runBlocking {
        try {
            client.callWithRetry("/lima.auth.v1.AuthService/VerifyOtp", JSONObject().put("phone", "09120000003").put("code", "000000"))
            fail("a wrong code is refused")
        } catch (e: ApiException) {
            assertEquals("invalid_argument", e.code)
            assertEquals("کد نادرست است", e.message)
        }
        try {
            // No sign-in happened here, so the call carries no token. The refusal arrives in the
            // stream's end frame and is thrown while collecting.
            client.streamRpc("/lima.chat.v1.ChatService/SendMessage", JSONObject().put("content", "x")).toList()
            fail("a stream without a session is refused in its end frame")
        } catch (e: ApiException) {
            assertEquals("unauthenticated", e.code)
        }
    }

    @Test
    fun unauthenticatedCallRefreshesOnceWithTheCookieAndRetries() = runBlocking {
        val first = signIn("09120000004")
        standIn.expireAccessTokens()
        assertEquals("09120000004", client.callWithoutBody("/lima.auth.v1.AuthService/GetMe").getJSONObject("user").getString("phone"))
        // The refresh replaced the stored token.
        assertNotEquals(first, tokens.tokenFlow.value)
        // After logout the refresh is refused, the call fails as unauthenticated and the stored
        // token is cleared to null.
        client.logout()
        try {
            client.callWithoutBody("/lima.auth.v1.AuthService/GetMe")
            fail("after logout the refresh is refused")
        } catch (e: ApiException) {
            assertEquals("unauthenticated", e.code)
        }
        assertEquals(null, tokens.tokenFlow.value)
    }
}
