/*
 * Fetches an attachment's bytes through the RPC client, decodes them on the I_2.a context and
 * publishes the outcome through two Compose states the caller observes.
 */
package app.support

import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.chat.ui.UiSupport
import app.media2.RpcClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import p4.I_2

/**
 * Loads the image of [request] into [imageState].
 *
 * [hasNoImageState] is set when no image could be decoded or loading failed.
 */
suspend fun avatarImageLoader(
    chatService: RpcClient,
    request: Attachment,
    imageState: MutableState<ImageBitmap?>,
    hasNoImageState: MutableState<Boolean>
) {
    try {
        val bytes = UiSupport.fetchAttachment(chatService, request.id)
        val bitmap = withContext(I_2.a) { BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }
        imageState.value = bitmap?.asImageBitmap()
        // This is derived from the stored value, so bytes that decode to a null bitmap also
        // produce true.
        hasNoImageState.value = imageState.value == null
    } catch (error: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being counted as a failed load.
        throw error
    } catch (error: Exception) {
        // imageState is left as it was, so any earlier image stays in place.
        hasNoImageState.value = true
    }
}
