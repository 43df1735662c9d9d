/*
 * Pairs a file with a duration in milliseconds as a MediaResult.
 */
package app.chat

import java.io.File

data class Clip(
    val file: File,
    val durationMs: Int,
) : MediaResult
