/*
 * Copies the image behind a content Uri into a new temp file in the cache directory on the IO
 * dispatcher, checking the per-image and combined size limits as it streams. The caller gets the
 * file only on success and must delete it; on any failure the partial file is removed and the
 * exception is rethrown.
 */
package app.media

import androidx.compose.runtime.MutableState

import android.content.Context
import android.net.Uri

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun copyToTempCoroutine(
    context: Context,
    uri: Uri,
    images: MutableState<List<Reference>>,
): File = withContext(Dispatchers.IO) {
    val temp = File.createTempFile("reference-", ".upload", context.cacheDir)
    try {
        context.contentResolver.openInputStream(uri)?.use { input ->
            temp.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var total = 0L
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) {
                        break
                    }
                    // Each chunk is counted and checked before it is written, so an oversized
                    // image stops at the chunk that crosses a limit.
                    total += read
                    // 10 MiB per image, 14 MiB for all references together
                    require(total <= 10485760L) {
                        "هر تصویر مرجع باید حداکثر ۱۰ مگابایت باشد."
                    }
                    // With 8 MiB of references already held, a 7 MiB image passes the first check
                    // but fails here once its own total passes 6 MiB.
                    require(images.value.sumOf { it.bytes } + total <= 14680064L) {
                        "مجموع تصاویر مرجع باید حداکثر ۱۴ مگابایت باشد."
                    }
                    output.write(buffer, 0, read)
                }
            }
        } ?: throw IllegalArgumentException("خواندن تصویر انتخاب\u200cشده ممکن نیست.")
        require(temp.length() > 0) { "تصویر انتخاب\u200cشده خالی است." }
        temp
    } catch (failure: Exception) {
        temp.delete()
        throw failure
    }
}
