package app.chat

import app.media2.getApiService
import app.ui.helpers.UiHelpers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.TestStandIn

@RunWith(RobolectricTestRunner::class)
class ChatConversationTest {
    private val standIn = TestStandIn.server
    private val api = getApiService(RuntimeEnvironment.getApplication())

    private fun signIn(phone: String) = runBlocking {
        val challenge = api.callWithoutBody("/lima.auth.v1.AuthService/GetCaptchaChallenge").getJSONObject("challenge")
        api.callWithRetry("/lima.auth.v1.AuthService/RequestOtp", JSONObject().put("phone", phone).put("captchaSolution", UiHelpers.solveChallenge(challenge)))
        val reply = api.callWithRetry("/lima.auth.v1.AuthService/VerifyOtp", JSONObject().put("phone", phone).put("code", standIn.lastCode(phone)))
        val token = reply.getJSONObject("accessToken").getString("token")
        val component = (RuntimeEnvironment.getApplication() as injection.Injector).generatedComponent() as app.session.ServiceContainer
        (component.interceptorProvider.get() as app.media2.AuthInterceptor).setToken(token)
    }

    @Test
    fun aRefusedOlderPageIsFlaggedAndKeepsTheShownMessages() = runBlocking {
        signIn("09124000051")
        val conversation = ChatConversation(api, "c1", "p1")
        val shown = listOf(JSONObject().put("id", "m1"))
        conversation.messages = shown
        conversation.nextPageToken = "t2"
        // The stand-in does not serve GetConversation, so the page load fails.
        conversation.loadMoreMessages()
        assertTrue(conversation.hasMore)
        assertFalse(conversation.loadingMore)
        assertEquals(shown, conversation.messages)
        assertEquals("t2", conversation.nextPageToken)
    }
}
