/*
 * Renders up to maxPages pages of a PDF from a content URI into JPEG files under the app cache,
 * reporting progress after each page. The descriptor, renderer and each page are opened with use,
 * so all are closed even when rendering fails. One ScannedPage is returned per file.
 */
package app.chat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

internal class PdfPageRenderer(
    private val appContext: Context,
    private val uri: Uri,
    private val maxPages: Int,
    private val owner: PageRenderListener,
) {
    suspend fun render(): List<ScannedPage> {
        // A null descriptor throws IllegalStateException carrying a user-facing message.
        val descriptor = appContext.contentResolver.openFileDescriptor(uri, "r")
            ?: error("این PDF باز نشد.")
        return descriptor.use { pd ->
            PdfRenderer(pd).use { renderer ->
                val count = minOf(renderer.pageCount, maxPages)
                (0 until count).map { index ->
                    renderer.openPage(index).use { page ->
                        val targetLongSide = 2048f
                        // Example: a 612x792 page gives scale 2048/792≈2.586, so 1582x2048; the
                        // longer side is always 2048, which scales small pages up.
                        val scale = targetLongSide / maxOf(page.width, page.height)
                        val width = (page.width * scale).toInt().coerceAtLeast(1)
                        val height = (page.height * scale).toInt().coerceAtLeast(1)
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        // JPEG has no alpha, so the page is drawn over white rather than
                        // transparent pixels.
                        bitmap.eraseColor(android.graphics.Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT)
                        val out = File(appContext.cacheDir, "scan").apply { mkdirs() }
                        val file = File(out, "page-${UUID.randomUUID()}.jpg")
                        FileOutputStream(file).use { stream ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream)
                        }
                        // Recycled right after saving, so only one page bitmap is held at a time.
                        bitmap.recycle()
                        // progress is reported on the main thread
                        withContext(Dispatchers.Main) { owner(index, count) }
                        ScannedPage(file)
                    }
                }
            }
        }
    }
}
