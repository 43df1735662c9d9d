/*
 * Decodes an image from a content Uri, shrinks it so its longer side is about maxDim, writes it as
 * JPEG at quality 85 to a cache temp file and passes that file to uploadFile, returning the asset
 * id. Below Android P it decodes with BitmapFactory and applies the JPEG EXIF orientation itself;
 * from P on, ImageDecoder scales during decoding. A finally block recycles the bitmap and deletes
 * the temp file whether the upload succeeds or fails.
 */
package app.media2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import java.io.File
import kotlin.math.roundToInt

suspend fun ImageCompressCoroutine(
    context: Context,
    uri: Uri,
    maxDim: Int,
    api: RpcClient,
    kind: String,
    conversationId: String
): String {
    val bitmap = if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
        // A bounds-only pass fills outWidth, outHeight and outMimeType without allocating pixels;
        // a non-positive size means the stream could not be read.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw IllegalArgumentException("این تصویر خوانده نشد.")
        }
        var sample = 1
        // Doubles the sample until the longer side fits: 4000x3000 with maxDim 1024 tries 4000,
        // then 2000, then 1000, so sample is 4 and the decode is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxDim) {
            sample *= 2
        }
        val decodeOptions = BitmapFactory.Options().apply { inSampleSize = sample }
        val decoded = context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, decodeOptions)
        } ?: throw IllegalStateException("این تصویر خوانده نشد.")

        // Orientation is read only for JPEG; a null stream gives null, which matches no case below
        // and leaves the matrix as identity.
        val orientation = if (options.outMimeType == "image/jpeg") {
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                ExifInterface(inputStream).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
            }
        } else {
            ExifInterface.ORIENTATION_NORMAL
        }
        val transform = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> transform.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> transform.setRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> transform.setRotate(-90f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> transform.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> transform.setScale(1f, -1f)
            // Transpose and transverse are a quarter turn followed by a horizontal mirror.
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                transform.setRotate(90f)
                transform.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                transform.setRotate(-90f)
                transform.postScale(-1f, 1f)
            }
        }
        if (transform.isIdentity) {
            decoded
        } else {
            // The transformed copy replaces the decoded bitmap, which is recycled at once.
            Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, transform, true)
                .also { decoded.recycle() }
        }
    } else {
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.contentResolver, uri)) { decoder, info, _ ->
            decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            decoder.isMutableRequired = false
            val size = info.size
            // Scales only down: 4000x3000 with maxDim 1024 gives scale 0.256 and a 1024x768
            // target, while smaller images keep their size.
            val scale = maxDim.toFloat() / Math.max(size.width, size.height)
            if (scale < 1f) {
                decoder.setTargetSize(
                    (size.width * scale).roundToInt(),
                    (size.height * scale).roundToInt()
                )
            }
        }
    }
    val file = File.createTempFile("image-", ".jpg", context.cacheDir)
    try {
        file.outputStream().use { out ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
                throw IllegalStateException("تبدیل تصویر انجام نشد.")
            }
        }
        // The encoded file must stay within 2 MiB (2,097,152 bytes), or the call fails before any
        // network request.
        if (file.length() > 2 * 1024 * 1024) {
            throw IllegalArgumentException("تصویر پس از کوچک\u200cسازی از ۲ مگابایت بزرگ\u200cتر است.")
        }
        return uploadFile(api, file, "image/jpeg", kind, conversationId)
    } finally {
        bitmap.recycle()
        file.delete()
    }
}
