/*
 * Validates content URIs picked by the user and uploads them one at a time, keeping a
 * Compose-observable list of drafts plus one message for rejected picks. Each URI's name and size
 * come from the content resolver on the IO dispatcher. A file that passes becomes a draft, its
 * bytes are sent base64-encoded to the UploadAttachment call, and the returned id or a per-draft
 * error is stored. hasPendingUploads and uploadedIds read the same list.
 */
package app.support

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.media2.ApiException
import app.media2.RpcClient
import app.support.AttachmentDraft as AttachmentUploadState
import app.support.allowedExtensions as acceptedExtensions
import app.support.fa as persian
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException
import java.util.Base64
import java.util.Locale
import java.util.concurrent.CancellationException

class AttachmentUploader(val api: RpcClient, val context: Context) {
    val attachments = mutableStateListOf<AttachmentUploadState>()
    val error = mutableStateOf<String?>(null)
    var nextKey = 0

    suspend fun uploadAttachments(uris: List<Uri>) {
        // Cleared once per batch; within a batch a later rejection overwrites an earlier one, so
        // only the last is shown.
        error.value = null
        uris.forEach { uri ->
            // Display name and size as reported by the content resolver
            val (filename, size) = withContext(Dispatchers.IO) {
                // Fallbacks for when the resolver returns no row: a missing size stays 0 and is
                // then rejected as empty.
                var name = uri.lastPathSegment.orEmpty()
                var length = 0L
                context.contentResolver.query(
                    uri,
                    arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        cursor.getString(0)?.let { name = it }
                        if (!cursor.isNull(1)) length = cursor.getLong(1)
                    }
                }
                name to length
            }
            // Failed drafts don't count toward the limit of 5: with 4 uploaded and 2 failed, one
            // more file is accepted.
            val activeCount = attachments.count { it.error.value == null }
            val problem = when {
                activeCount >= 5 -> "هر پیام حداکثر ${5.persian()} پیوست دارد."
                // The extension is the text after the last dot, lower-cased: "Scan.PDF" gives
                // "pdf", and a name without a dot gives an empty extension.
                filename.substringAfterLast('.', "").lowercase(Locale.ROOT) !in acceptedExtensions -> "«$filename» پذیرفته نیست؛ فقط عکس، PDF، متن، Word، Excel یا ZIP."
                size <= 0L -> "«$filename» خالی است."
                size > 10_485_760L -> "«$filename» بیش از ۱۰ مگابایت است."
                else -> null
            }
            if (problem != null) {
                error.value = problem
                return@forEach
            }
            nextKey++
            val item = AttachmentUploadState(filename, size)
            attachments += item
            try {
                val bytes = withContext(Dispatchers.IO, UriBytesReader(this, uri)) ?: throw IOException("فایل خوانده نشد.")
                // The byte count is checked again because the resolver's size may be missing or
                // differ; a failed check throws IllegalStateException, whose message becomes the
                // draft's error.
                check(bytes.size <= 10_485_760L) { "«$filename» بیش از ۱۰ مگابایت است." }
                val response = api.callWithRetry(
                    "/lima.chat.v1.SupportService/UploadAttachment",
                    JSONObject()
                        .put("filename", filename)
                        .put("data", Base64.getEncoder().encodeToString(bytes))
                )
                item.markUploaded(response.getJSONObject("attachment").optString("id"))
            } catch (exception: CancellationException) {
                // java.util.concurrent.CancellationException extends IllegalStateException, so
                // this catch must come first; the draft is dropped so nothing stays pending, and
                // the cancellation is rethrown.
                attachments.remove(item)
                throw exception
            } catch (exception: IllegalStateException) {
                item.error.value = exception.message
            } catch (exception: Exception) {
                item.error.value = if ((exception as? ApiException)?.code == "invalid_argument") {
                    "«$filename» پذیرفته نشد؛ محتوای فایل با نوعش نمی\u200cخواند یا مجاز نیست."
                } else {
                    exception.errorMessage("بارگذاری «$filename» انجام نشد.", "فایل\u200cهای بارگذاری\u200cشده و فرستاده\u200cنشده\u0654 شما زیاد است؛ کمی بعد دوباره تلاش کنید.")
                }
            }
        }
    }

    // True while an attachment has neither an id nor an error
    fun hasPendingUploads(): Boolean =
        attachments.any { it.id.value.isEmpty() && it.error.value == null }

    fun uploadedIds(): ArrayList<String> =
        attachments.mapNotNullTo(ArrayList()) { it.id.value.ifEmpty { null } }
}
