/*
 * Streams a file through SHA-256 in 8 KiB chunks on the IO dispatcher and returns the digest as 64
 * lowercase hex characters, two per byte.
 */
package app.media

import java.io.File
import java.security.MessageDigest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sha256Coroutine(file: File): String = withContext(Dispatchers.IO) {
    val digest = MessageDigest.getInstance("SHA-256")
    file.inputStream().use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) {
                break
            }
            // Only the bytes actually read are hashed.
            digest.update(buffer, 0, read)
        }
    }
    // Hex-encode the digest
    digest.digest().joinToString("") { "%02x".format(it) }
}
