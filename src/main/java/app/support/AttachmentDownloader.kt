/*
 * Downloads an attachment's bytes through the RPC client, writes them to a user-chosen document
 * URI on the IO dispatcher, and reports the result with a toast. The class is itself a suspend
 * function value taking a CoroutineScope, so it can be handed directly to anything expecting such
 * a block.
 */
package app.support

import android.content.Context
import android.net.Uri
import android.widget.Toast
import app.media2.RpcClient
import app.chat.ui.UiSupport
import java.util.concurrent.CancellationException
import app.support.errorMessage as toErrorMessage
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AttachmentDownloader(
    val api: RpcClient,
    val draft: Attachment,
    val context: Context,
    val uri: Uri,
    completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The whole file is held in memory as one byte array before anything is written.
            val bytes = UiSupport.downloadAttachment(api, draft.id)
            withContext(Dispatchers.IO) { writeAttachment(context, uri, bytes) }
            Toast.makeText(context, "«${draft.filename}» ذخیره شد.", Toast.LENGTH_SHORT).show()
        } catch (caught: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of being shown as a failed
            // save.
            throw caught
        } catch (failure: Exception) {
            Toast.makeText(
                context,
                failure.toErrorMessage("ذخیره\u0654 فایل انجام نشد."),
                Toast.LENGTH_LONG,
            ).show()
        }
    }
}

/** Writes [bytes] to the document at [uri], replacing what it held. */
fun writeAttachment(context: Context, uri: Uri, bytes: ByteArray) {
    // Mode "wt" truncates, so a shorter download leaves no old bytes behind; a null stream makes
    // error() throw IllegalStateException.
    context.contentResolver.openOutputStream(uri, "wt")?.use { it.write(bytes) } ?: error("no output stream")
}
