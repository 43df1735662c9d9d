/*
 * Immutable value for one support article, with an optional update time.
 */
package app.support

import java.time.Instant

data class Article(
    val id: String,
    val title: String,
    val body: String,
    val updatedAt: Instant?,
)
