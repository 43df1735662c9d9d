/*
 * Uploads a picked image as the user's avatar, records it on the profile and reports back through
 * two Compose states. A run first hands the image to ImageCompressCoroutine on the IO dispatcher
 * with a 512 maximum dimension, which returns an asset id. That id is then saved with
 * UpdateProfile, and a download URL is fetched and published before onDone is called. A failure
 * before the URL lookup ends the run with a message in statusData; a failed URL lookup only yields
 * an empty URL.
 */
package app.account

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.media2.ImageCompressCoroutine
import app.media2.RpcClient
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/*** بارگذاری تصویر آواتار و ثبت آن در پروفایل ***/
class AvatarUploader(
    val apiClient: RpcClient,
    val context: Context,
    val avatarUri: Uri,
    val onDone: () -> Unit,
    val statusData: MutableState<String?>,
    private val urlData: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    /** The form AttachmentHandler kind 2 launches: [completion] is the unused completion of its compiled form. */
    @Suppress("UNCHECKED_CAST")
    constructor(apiClient: RpcClient, context: Context, avatarUri: Uri, onDone: () -> Any?, statusData: MutableState<*>, urlData: MutableState<*>, completion: Continuation<*>?) :
        this(apiClient, context, avatarUri, { onDone() }, statusData as MutableState<String?>, urlData as MutableState<String?>)

    /**
     * The scope is ignored, so running this as a coroutine block does the same as calling the
     * object with no arguments.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Clears the previous error so that an old message is not shown while a new attempt runs.
        statusData.value = null
        try {
            val assetId = withContext(Dispatchers.IO) {
                ImageCompressCoroutine(
                    context = context,
                    uri = avatarUri,
                    maxDim = 512,
                    api = apiClient,
                    kind = "avatar",
                    conversationId = ""
                )
            }

            // به‌روزرسانی پروفایل با avatarAssetId
            apiClient.callWithRetry(
                "/lima.auth.v1.AuthService/UpdateProfile",
                JSONObject().apply {
                    put("avatarAssetId", assetId)
                }
            )

            // گرفتن URL دانلود؛ در صورت خطا رشتهٔ خالی
            val url = runCatching {
                apiClient.callWithRetry(
                    "/lima.media.v1.MediaService/GetAssetURL",
                    JSONObject().put("assetId", assetId)
                ).getString("url")
            }.getOrDefault("")
            // This is set before onDone, so a failed lookup still reaches urlData as an empty
            // string.
            urlData.value = url

            onDone()
        } catch (e: Exception) {
            // A null exception message falls back to a fixed text. On this path onDone is not
            // called and urlData keeps its old value.
            statusData.value = e.message ?: "بارگذاری تصویر انجام نشد."
        }
    }
}
