/*
 * Lists the ticket states the app tells apart; TicketStatusChip gives each one, the catch-all
 * included, its own label.
 */
package app.support

/**
 * State of a support ticket; code is the value of the ticket's "status" field in the API's JSON, and
 * UNKNOWN stands for any value not listed here.
 */
enum class TicketStatus(val code: String) {
    OPEN("TICKET_STATUS_OPEN"),
    WAITING_AGENT("TICKET_STATUS_WAITING_AGENT"),
    RESOLVED("TICKET_STATUS_RESOLVED"),
    CLOSED("TICKET_STATUS_CLOSED"),
    UNKNOWN(""),
}
