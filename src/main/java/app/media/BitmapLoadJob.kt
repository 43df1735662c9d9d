/*
 * Loads one bitmap for a URL through PreviewLoader on the IO dispatcher and publishes the outcome
 * into two Compose states. Success sets bitmapOut, and any failure other than cancellation sets
 * errorOut.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BitmapLoadJob(
    private val context: Context,
    private val url: String,
    private val dataSource: RpcClient,
    private val bitmapOut: MutableState<Bitmap?>,
    private val errorOut: MutableState<Boolean>
) {
    suspend fun load() {
        // Cancellation is rethrown; any other failure only flags the error state.
        try {
            // withContext returns to the caller's context, so both state writes happen there
            // rather than on an IO thread.
            val bitmap = withContext(Dispatchers.IO) {
                PreviewLoader(context, url, dataSource).loadBitmap()
            }
            bitmapOut.value = bitmap
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorOut.value = true
        }
    }
}
