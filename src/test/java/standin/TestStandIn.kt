/*
 * Holds the single StandIn server of the test process. The first access starts it and publishes
 * its origin as the lima.service.origin system property. fresh restarts the server empty on the
 * same port, and signIn runs the captcha, OTP and verify calls through the app's client, then
 * hands the token to the app's AuthInterceptor.
 */
package standin

import app.media2.AuthInterceptor
import app.media2.getApiService
import app.session.ServiceContainer
import app.ui.helpers.UiHelpers
import injection.Injector
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment

/** The stand-in backend of the tests, started once in-process; the app's service origin points at it. */
object TestStandIn {
    var server: StandIn = StandIn().start().also { System.setProperty("lima.service.origin", it.origin) }
        private set

    /** Puts a new, empty stand-in on the same port, so that a test run again starts from nothing. */
    fun fresh(): StandIn {
        // Reusing the port keeps the origin already published in the system property valid. The
        // old server must close first to free that port.
        val port = java.net.URI(server.origin).port
        server.close()
        server = StandIn().start(port)
        return server
    }

    /** Signs [phone] in with the code from the stand-in's log, through the application's own client and token holder. */
    fun signIn(phone: String) = runBlocking {
        val api = getApiService(RuntimeEnvironment.getApplication())
        val challenge = api.callWithoutBody("/lima.auth.v1.AuthService/GetCaptchaChallenge").getJSONObject("challenge")
        // The challenge is solved in code through UiHelpers.solveChallenge, so no captcha view is
        // involved.
        api.callWithRetry("/lima.auth.v1.AuthService/RequestOtp", JSONObject().put("phone", phone).put("captchaSolution", UiHelpers.solveChallenge(challenge)))
        // VerifyOtp takes the code the server logged for this phone, which the RequestOtp call
        // just above produced.
        val reply = api.callWithRetry("/lima.auth.v1.AuthService/VerifyOtp", JSONObject().put("phone", phone).put("code", server.lastCode(phone)))
        val component = (RuntimeEnvironment.getApplication() as Injector).generatedComponent() as ServiceContainer
        (component.interceptorProvider.get() as AuthInterceptor).setToken(reply.getJSONObject("accessToken").getString("token"))
    }
}
