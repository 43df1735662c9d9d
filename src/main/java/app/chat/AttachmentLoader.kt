/*
 * Turns picked URIs into page entries and appends them to the pages state. A scan is capped at 30
 * pages in total. PDFs go through a helper with the remaining budget, and images become PhotoItem
 * entries. The status and loading states are cleared and raised first, and loading and the PDF
 * content state are always reset in the finally block.
 */
package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class AttachmentLoader(
    private val uris: List<Uri>,
    private val context: Context,
    private val statusMessage: MutableState<String?>,
    private val loading: MutableState<Boolean?>,
    private val pages: MutableState<List<LabelProvider?>>,
    private val pdfContent: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {
    /** The form AttachmentHandler kind 1 launches: [completion] is the unused completion of its compiled form. */
    @Suppress("UNCHECKED_CAST")
    constructor(uris: List<*>, context: Context, statusMessage: MutableState<*>, loading: MutableState<*>, pages: MutableState<*>, pdfContent: MutableState<Any?>, completion: Continuation<*>?) :
        this(uris as List<Uri>, context, statusMessage as MutableState<String?>, loading as MutableState<Boolean?>, pages as MutableState<List<LabelProvider?>>, pdfContent)

    /**
     * The scope argument is unused; all work happens in load().
     */
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        statusMessage.value = null
        loading.value = true

        try {
            val loaded = mutableListOf<LabelProvider>()
            for (uri in uris) {
                // at most 30 pages per scan, counting those already present
                val remaining = 30 - pages.value.size - loaded.size
                if (remaining <= 0) {
                    statusMessage.value = "هر اسکن حداکثر ${com.bumptech.glide.d_2.h0(30)} صفحه دارد؛ بقیه کنار گذاشته شد."
                    break
                }

                // A null MIME type becomes the empty string and falls through to the unsupported
                // branch.
                val type = context.contentResolver.getType(uri).orEmpty()
                if (type == "application/pdf") {
                    loaded += com.bumptech.glide.d_2.P(context, uri, remaining, UiCallbacks(pdfContent, 0))
                } else if (type.startsWith("image/")) {
                    loaded += PhotoItem(uri)
                } else {
                    // Unsupported files only set the message, and the loop continues with the next
                    // URI.
                    statusMessage.value = "فقط عکس یا PDF."
                }
            }
            // Pages are published only once the loop finishes, so an exception discards every page
            // loaded in this call.
            pages.value = T3.l_2.N0(pages.value, loaded)
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so that it propagates and is not reported as an unreadable
            // PDF.
            throw exception
        } catch (exception: Exception) {
            statusMessage.value = "این PDF خوانده نشد. اگر رمز دارد، رمزش را بردارید."
        } finally {
            loading.value = false
            pdfContent.value = null
        }
    }
}
