/*
 * Holds one support ticket as parseTicket builds it, with a null timestamp wherever the server's
 * value was blank or unparseable.
 */
package app.support

import java.time.Duration
import java.time.Instant

data class Ticket(
    val id: String,
    val number: Long,
    val departmentId: String,
    val subject: String,
    val status: TicketStatus,
    val createdAt: Instant?,
    val updatedAt: Instant?,
    val resolvedAt: Instant?,
    val closedAt: Instant?,
    val aiAnswering: Boolean,
    val aiHandling: Boolean,
    val rating: Int,
    val ratingComment: String,
) {
    // Resolved or closed tickets can be reopened until the retention period has passed since closing.
    fun canReopen(now: Instant = Instant.now()): Boolean {
        return when (status) {
            TicketStatus.RESOLVED, TicketStatus.CLOSED -> {
                // The closing time takes precedence, and a ticket with neither timestamp stays
                // reopenable; a ticket exactly at the end of retention still counts, because
                // compareTo returns 0.
                val windowStart = closedAt ?: resolvedAt
                windowStart == null || Duration.between(windowStart, now).compareTo(retention) <= 0
            }
            else -> false
        }
    }

    val isClosed: Boolean get() = status == TicketStatus.CLOSED
}
