/*
 * Writes the byte array to the file, replacing any previous contents, after creating the host's
 * speechDir.
 */
package app.chat

import java.io.File
import java.io.FileOutputStream

internal class SaveBytesToFileCoroutine(
    private val host: SpeechPlayer,
    private val file: File,
    private val bytes: ByteArray
) {
    fun save() {
        host.speechDir.mkdirs()
        FileOutputStream(file).use { it.write(bytes) }
    }
}
