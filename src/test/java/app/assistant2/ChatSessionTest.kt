package app.assistant2

import app.media2.getApiService
import kotlinx.coroutines.flow.toList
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
class ChatSessionTest {
    private val standIn = TestStandIn.server
    private val api = getApiService(RuntimeEnvironment.getApplication())
    private val session = ChatSession(api)

    private fun signIn(phone: String) = TestStandIn.signIn(phone)

    /**
     * Each call starts a new conversation; the first streamed event carries its id under
     * event.started.
     */
    private fun send(text: String): String = runBlocking {
        api.streamRpc("/lima.chat.v1.ChatService/SendMessage", JSONObject().put("content", text)).toList()
            .first().getJSONObject("event").getJSONObject("started").getString("conversationId")
    }

    @Test
    fun listPagesThenRenamePinDeleteAndSearchChangeWhatItShows() = runBlocking {
        signIn("09124000001")
        // 31 messages, so ids[0] is message 1 and ids[6] is message 7.
        val ids = (1..31).map { send("پرسش شماره $it") }
        // The first load returns a page of 30 and sets hasMore; loading with true appends the
        // remaining one and clears it.
        session.loadConversations(false)
        assertEquals(30, session.conversations.value.size)
        assertTrue(session.hasMore.value)
        session.loadConversations(true)
        assertEquals(31, session.conversations.value.size)
        assertFalse(session.hasMore.value)
        assertEquals("today", session.conversations.value.first().groupKey)

        session.renameConversation(ids[0], "سفر شمال")
        assertEquals("سفر شمال", session.conversations.value.first { it.conversationId == ids[0] }.title)
        session.setConversationPinned(ids[0], true)
        // Pinning moves the conversation to the top, under the pinned group's label.
        assertEquals(ids[0], session.conversations.value.first().conversationId)
        assertEquals("سنجاق‌شده", session.conversations.value.first().groupLabel)
        session.deleteConversation(ids[1])
        assertFalse(session.conversations.value.any { it.conversationId == ids[1] })

        // Only message 7 matches: in 17 and 27 the 7 follows a digit, not the space, so the query
        // is not a substring there.
        val hits = session.searchConversations("شماره 7")
        assertEquals(listOf(ids[6]), hits.map { it.first.conversationId })
        assertEquals(emptyList<Any>(), session.searchConversations("هیچ‌جا"))
    }

    @Test
    fun mainScreenLoadsTheAccountTheFirstPageAndTheAnnouncements() = runBlocking {
        signIn("09124000002")
        send("سلام")
        standIn.announcements.put(JSONObject().put("id", "a1").put("titleFa", "به‌روزرسانی تازه"))
        val account = AccountViewModel(AssistantSession(api))
        val announcements = androidx.compose.runtime.mutableStateOf<List<JSONObject>>(emptyList())
        // invoke runs in this test's scope; afterwards the account, the product list, the first
        // page of conversations and the announcements are all filled.
        LoadAnnouncementsJob(account, session, api, announcements).invoke(this)
        assertEquals("09124000002", account.user.value!!.getString("phone"))
        assertEquals(3, account.products.value!!.getJSONArray("products").length())
        assertEquals(1, session.conversations.value.size)
        assertEquals("a1", announcements.value.single().getString("id"))
    }

    @Test
    fun listMenuActionsPinAndDeleteThroughTheirLaunchers() = runBlocking {
        signIn("09124000003")
        val (first, second) = listOf(send("یک"), send("دو"))
        // coroutineScope returns only when everything launched in it has finished, so the
        // following lines see the session's updated list.
        kotlinx.coroutines.coroutineScope { LaunchAction(this, session, 0).invoke() }
        val item = session.conversations.value.first { it.conversationId == first }
        kotlinx.coroutines.coroutineScope { LaunchWithStateAction(this, session, item, 1).invoke() }
        assertTrue(session.conversations.value.first { it.conversationId == first }.pinned)
        val other = session.conversations.value.first { it.conversationId == second }
        kotlinx.coroutines.coroutineScope { LaunchWithStateAction(this, session, other, 0).invoke() }
        // Kind 1 pinned the first conversation and kind 0 removed the second, leaving only the
        // first.
        assertEquals(listOf(first), session.conversations.value.map { it.conversationId })
    }
}
