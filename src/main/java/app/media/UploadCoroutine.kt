/*
 * Uploads one picked reference image. It checks the count limit and the MIME type, copies the
 * content to a size-checked temp file, and hashes it. It then asks the media service for an upload
 * target, sends the file there with putFile, and appends a Reference carrying the returned asset
 * id to [images]. The temp file is deleted on every exit path.
 */
package app.media

import androidx.compose.runtime.MutableState

import android.content.Context
import android.net.Uri

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

import org.json.JSONObject

import app.media2.RpcClient

internal suspend fun uploadCoroutine(
    context: Context,
    api: RpcClient,
    images: MutableState<List<Reference>>,
    max: Int,
    uri: Uri,
) {
    // With max 4 and four references already held, this fails before anything is copied.
    require(images.value.size < max) {
        "تعداد تصاویر مرجع بیشتر از ظرفیت مدل است."
    }
    // A null type becomes empty and so fails the allow-list below.
    val type = context.contentResolver.getType(uri).orEmpty()
    require(type in listOf("image/png", "image/jpeg", "image/webp")) {
        "تصویر مرجع باید JPEG، PNG یا WebP باشد."
    }

    val temp = copyToTempCoroutine(context, uri, images)

    try {
        val checksum = sha256Coroutine(temp)

        val metadata = JSONObject()
            .put("kind", "reference")
            .put("contentType", type)
            .put("sizeBytes", temp.length().toString())
            .put("sha256", checksum)

        val upload = api.callWithRetry(
            "/lima.media.v1.MediaService/CreateAssetUpload",
            metadata,
        )
        api.putFile(
            url = upload.getString("url"),
            contentType = type,
            file = temp,
        )

        val assetId = upload.getString("assetId")
        // The reference is appended only after putFile returns, so a failed request leaves
        // [images] unchanged. Its bytes field records the temp file's size, so later copies count
        // it toward the combined limit.
        images.value = images.value +
            Reference(
                bytes = temp.length(),
                key = assetId,
                source = JSONObject().put("assetId", assetId),
            )
    } finally {
        // Remove the temporary copy even if the upload was cancelled
        withContext(NonCancellable + Dispatchers.IO) {
            temp.deleteRecursively()
        }
    }
}

/**
 * One picked image's upload as the block ImagePickCallback hands to startLoading: [uploadCoroutine] with [max]
 * reference images allowed.
 */
class UploadCoroutine(
    private val max: Int,
    private val context: Context,
    private val uri: Uri,
    private val api: RpcClient,
    private val images: MutableState<List<Reference>>,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = uploadCoroutine(context, api, images, max, uri)
}
