/*
 * Navigation destination for one support ticket, whose id follows the pipe in its route.
 */
package app.assistant2

data class SupportTicketKey(
val ticketId: String
) : Destination {
    override fun getRouteName(): String = "support-ticket|$ticketId"

    override fun toString(): String = "SupportTicket(ticketId=$ticketId)"
}
