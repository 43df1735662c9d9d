/*
 * Copies the content behind a Uri into memory, returning null when the resolver yields no stream.
 * A result of the full cap length means the source was longer than 10 MiB.
 */
package app.support

import android.net.Uri
import app.support.AttachmentUploader as AttachmentSource
import p4.x_2
import java.io.ByteArrayOutputStream

class UriBytesReader(
    private val source: AttachmentSource,
    private val uri: Uri,
) : suspend (x_2) -> ByteArray? {
    override suspend fun invoke(scope: x_2): ByteArray? {
        val stream = source.context.contentResolver.openInputStream(uri) ?: return null
        // use closes the stream even if a read throws.
        return stream.use { input ->
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(65536)
            // Reads at most 10 MiB + 1 byte.
            while (output.size() < 10485761L) {
                // The request shrinks near the cap: after 160 full 65536-byte reads the output
                // holds 10485760 bytes, so the last request is for 1 byte.
                val read = input.read(buffer, 0, minOf(65536L, 10485761L - output.size()).toInt())
                // A negative count means end of stream, so shorter content returns whole.
                if (read < 0) {
                    break
                }
                output.write(buffer, 0, read)
            }
            output.toByteArray()
        }
    }
}
