/*
 * Pairs one ticket with its messages, forming a single thread.
 */
package app.support

data class TicketThread(
    val ticket: Ticket,
    val messages: List<TicketMessage>
)
