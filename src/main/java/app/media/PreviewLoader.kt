/*
 * Downloads a preview over the API client's HTTP client into a temporary cache file, then decodes
 * it as a Bitmap scaled down by a power-of-two sample size so that neither side exceeds 1024
 * pixels. The work runs on the IO dispatcher, and the temp file is deleted whether decoding
 * succeeds or throws.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.media2.RpcClient as MediaApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

internal class PreviewLoader(private val context: Context, private val path: String, private val mediaApi: MediaApi) {
    suspend fun loadBitmap(): Bitmap? {
        return withContext(Dispatchers.IO) {
            val tempFile = File.createTempFile("generation-", ".preview", context.cacheDir)
            try {
                // Relative paths are resolved against the API base URL
                var requestUrl = if (path.startsWith("/")) "${mediaApi.baseUrl}$path" else path
                val request = Request.Builder().url(requestUrl).build()
                mediaApi.httpClient.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        // A non-successful response or a missing body throws, so null reaches the
                        // caller only from decoding.
                        throw IllegalStateException(("preview ${response.code}").toString())
                    }
                    val body = response.body ?: throw IllegalStateException("empty")
                    body.source().inputStream().use { input ->
                        FileOutputStream(tempFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                }
                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                // This first pass only reads the dimensions into options, without allocating
                // pixels.
                BitmapFactory.decodeFile(tempFile.path, options)
                val maxSide = 1024
                var n = 1
                // For a 3000x2000 image, n goes 1, 2, 4 and stops at 750x500.
                while (options.outWidth / n > maxSide || options.outHeight / n > maxSide) {
                    n *= 2
                }
                val options2 = BitmapFactory.Options().apply {
                    inSampleSize = n
                }
                val bitmap = BitmapFactory.decodeFile(tempFile.path, options2)
                bitmap
            } finally {
                tempFile.delete()
            }
        }
    }
}
