/*
 * Immutable value for one attachment: name, content type, byte size and an inline flag.
 */
package app.support

data class Attachment(
    val id: String,
    val filename: String,
    val contentType: String,
    val sizeBytes: Long,
    val inline: Boolean,
)
