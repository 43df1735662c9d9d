package app.chat

import app.media2.getApiService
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

    private fun signIn(phone: String) = TestStandIn.signIn(phone)

    @Test
    fun aRefusedOlderPageIsFlaggedAndKeepsTheShownMessages() = runBlocking {
        signIn("09124000051")
        // The state is set up as if one page were already shown, with the token "t2" pointing at
        // the next one.
        val conversation = ChatConversation(api, "c1", "p1")
        val shown = listOf(JSONObject().put("id", "m1"))
        conversation.messages = shown
        conversation.nextPageToken = "t2"
        // The stand-in holds no conversation c1, so the page load fails.
        conversation.loadMoreMessages()
        // A failure must change nothing the screen reads: hasMore stays true, loadingMore is
        // reset, and the shown list and token are the same as before the call.
        assertTrue(conversation.hasMore)
        assertFalse(conversation.loadingMore)
        assertEquals(shown, conversation.messages)
        assertEquals("t2", conversation.nextPageToken)
    }

    @Test
    fun aCompletedReplyLeavesNoDraftToResume() = runBlocking {
        signIn("09124000052")
        // Starts with no conversation id; the body's newConversationId matches the third
        // constructor argument, and the identity lambda passes the body through as it is.
        val conversation = ChatConversation(api, null, "p2")
        conversation.sendMessage(JSONObject().put("content", "سلام").put("newConversationId", "p2"), { it }, false)
        assertTrue(conversation.conversationId.isNotEmpty())
        assertFalse(conversation.hasDraft)
    }
}
