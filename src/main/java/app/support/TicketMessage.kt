/*
 * One message in a support ticket, with a nullable creation time.
 */
package app.support

import java.time.Instant

data class TicketMessage(
    val id: String,
    val author: AuthorKind,
    val body: String,
    val attachments: List<Attachment>,
    val createdAt: Instant?
)
