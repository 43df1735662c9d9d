/*
 * Checks how ticket-detail JSON is parsed into typed objects, and how ApiException codes map to
 * the messages shown to the user.
 */
package app.support

import app.media2.ApiException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TicketUtilsTest {

    @Test
    fun ticketDetailMapsStatusAuthorsAndAttachments() {
        // number and sizeBytes arrive as JSON strings and are parsed into the Longs 42 and 2048.
        val details = JSONObject(
            """{"ticket": {"id": "t1", "number": "42", "status": "TICKET_STATUS_WAITING_AGENT", "createdAt": "2024-05-01T10:00:00Z"},
                "messages": [
                  {"id": "m1", "authorKind": "TICKET_AUTHOR_KIND_USER", "body": "hi",
                   "attachments": [{"id": "a1", "filename": "x.png", "sizeBytes": "2048", "inline": true}]},
                  {"id": "m2", "authorKind": "TICKET_AUTHOR_KIND_AI"},
                  {"id": "m3", "authorKind": "TICKET_AUTHOR_KIND_EVENT"}
                ]}"""
        ).parseTicketDetails()
        assertEquals(TicketStatus.WAITING_AGENT, details.ticket.status)
        assertEquals(42L, details.ticket.number)
        // The EVENT author kind maps to SYSTEM. Messages keep their order and have no body or
        // attachments here.
        assertEquals(listOf(AuthorKind.USER, AuthorKind.AI, AuthorKind.SYSTEM), details.messages.map { it.author })
        // The attachment's third field is absent from the JSON and parses as an empty string.
        assertEquals(Attachment("a1", "x.png", "", 2048L, true), details.messages[0].attachments.single())
        // A status outside the known set, such as NEW, gives UNKNOWN instead of failing.
        assertEquals(TicketStatus.UNKNOWN, JSONObject("""{"status": "TICKET_STATUS_NEW"}""").parseTicket().status)
    }

    @Test
    fun apiErrorsMapToTheirMessages() {
        // not_found gets a fixed message whatever text the server sent.
        assertEquals("پیدا نشد؛ شاید دیگر در دسترس نباشد.", ApiException("not_found", "gone").errorMessage())
        // failed_precondition shows the caller's precondition text.
        assertEquals("closed", ApiException("failed_precondition", "x").errorMessage(precondition = "closed"))
        // A code with no mapping, such as internal, falls back to the message passed first.
        assertEquals("fallback", ApiException("internal", "x").errorMessage("fallback"))
    }
}
