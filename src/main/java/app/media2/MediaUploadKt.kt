/*
 * Holds the media upload plumbing: the service origin and host list read by AuthInterceptor,
 * certificate pins, a suspending bridge over OkHttp callbacks, decoding of server error bodies
 * into ApiException, and the asset upload flow. uploadFile hashes the file, asks the media service
 * for an upload target, sends the bytes there and returns the asset id; uploadImage routes an
 * image through ImageCompressCoroutine into it.
 */
package app.media2

import android.content.Context
import android.net.Uri
import dagger.hilt.EntryPoints
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/** The service's origin; the system property lima.service.origin points the app at another server. */
@JvmField
val serviceOrigin: String = System.getProperty("lima.service.origin") ?: "https://app.service.example"

/**
 * Only the origin's host is listed, so changing the property also changes where the bearer token
 * may be sent.
 */
@JvmField
val trustedHosts = arrayOf(serviceOrigin.toHttpUrl().host)

@JvmField
val certificatePins = arrayOf(
    "sha256/fk6IOKit1ild5647BH06ujSIq5XbCgqlbYl6ANhhi88=",
    "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=",
    "sha256/diGVwiVYbubAI3RW4hB9xU8e/CH2GnkuvVFZE8zmgzI="
)

suspend fun Call.awaitCall(): Response =
    suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation(app.chat.CancelOrResetCallback(2, this) as (Throwable?) -> Unit)
        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                cont.resume(response)
            }
        })
    }

/**
 * Falls back one field at a time: a non-JSON body with status 401 yields code unauthenticated, and
 * with 503 it yields http_503 and a generic message that carries the status.
 */
fun parseApiError(statusCode: Int, bodyStr: String): ApiException {
    val errorJson = try { JSONObject(bodyStr) } catch (e: JSONException) { JSONObject() }
    val code = errorJson.optString("code").ifBlank { if (statusCode == 401) "unauthenticated" else "http_$statusCode" }
    val message = errorJson.optString("message").ifBlank { "ارتباط با سرور ناموفق بود ($statusCode)" }
    var leafIdentifier = ""
    val details = errorJson.optJSONArray("details")
    if (details != null) {
        // Takes the first ErrorInfo detail that decodes from base64 after trailing padding is
        // stripped, and stores its field 1 in leafIdentifier as UTF-8 text.
        detailLoop@ for (i in 0 until details.length()) {
            val detail = details.optJSONObject(i) ?: continue
            if (!detail.optString("type").startsWith("lima.common.v1.ErrorInfo")) continue
            val anyValue = try {
                java.util.Base64.getDecoder().decode(detail.optString("value").trimEnd('='))
            } catch (e: IllegalArgumentException) { continue }
            // Field 1 must be length-delimited; its varint length follows the tag byte.
            if (anyValue.isEmpty() || anyValue[0] != 0x0a.toByte()) continue
            var anyPosition = 1
            var fieldLength = 0
            var fieldFactor = 0
            while (anyPosition < anyValue.size) {
                val wireByte = anyValue[anyPosition++].toInt() and 0xFF
                // Little-endian base-128 varint: bytes 0x96 0x01 give 0x16 | (1 shl 7) = 150, and
                // a single byte 0x05 gives a length of 5 starting at index 2.
                fieldLength = fieldLength or ((wireByte and 0x7F) shl fieldFactor)
                if (wireByte and 0x80 == 0) break
                fieldFactor += 7
                // A length needing more than five varint bytes stops the whole details scan, not
                // only this entry.
                if (fieldFactor > 28) break@detailLoop
            }
            if (fieldLength <= 0 || anyPosition + fieldLength > anyValue.size) continue
            leafIdentifier = String(anyValue, anyPosition, fieldLength, Charsets.UTF_8)
            break
        }
    }
    // Rescans the same details array; for each ErrorInfo payload, every value passed to the first
    // readFields callback overwrites minutes, so the last one wins, and runCatching drops parse
    // errors.
    val quotas = errorJson.optJSONArray("details")
    val quotaMinutes = run {
        if (quotas == null) 0L
        else {
            var minutes = 0L
            for (j in 0 until quotas.length()) {
                val entry = quotas.optJSONObject(j) ?: continue
                if (!entry.optString("type").startsWith("lima.common.v1.ErrorInfo")) continue
                val payload = try {
                    java.util.Base64.getDecoder().decode(entry.optString("value").trimEnd('='))
                } catch (e: IllegalArgumentException) { continue }
                runCatching {
                    ProtoReader(payload, 0, payload.size).readFields({ _, value -> minutes = value }, { _, _ -> })
                }
            }
            minutes
        }
    }
    return ApiException(code, message, leafIdentifier, quotaMinutes)
}

/**
 * Looks up the RpcClient through the Hilt entry point on the application context, so any Context
 * may be passed.
 */
fun getApiService(context: Context): RpcClient {
    val app = context.applicationContext
    return EntryPoints.get(app, RpcClientEntryPoint::class.java).rpcClient()
}

suspend fun uploadFile(
    api: RpcClient,
    file: File,
    contentType: String,
    kind: String,
    conversationId: String
): String =
    withContext(Dispatchers.IO) {
        // Reads the file in 8 KiB chunks into SHA-256 and renders the 32-byte digest as 64
        // lowercase hex characters.
        val messageDigest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { stream ->
            val buffer = ByteArray(8192)
            while (true) {
                val readBytes = stream.read(buffer)
                if (readBytes < 0) {
                    break
                } else {
                    messageDigest.update(buffer, 0, readBytes)
                }
            }
        }
        val digest = messageDigest.digest()
        val hashBytes = digest.joinToString("") { "%02x".format(it) }
        val payload = JSONObject()
            .put("contentType", contentType)
            .put("sizeBytes", file.length().toString())
            .put("sha256", hashBytes)
            .put("kind", kind)
        // An empty conversationId leaves the key out instead of sending an empty value.
        if (conversationId.isNotEmpty()) {
            payload.put("conversationId", conversationId)
        }

        // The response must carry url and assetId; getString throws JSONException if either is
        // missing.
        val resp = api.callWithRetry("/lima.media.v1.MediaService/CreateAssetUpload", payload)
        val url = resp.getString("url")

        // assetId is returned only after putFile returns without throwing.
        api.putFile(url, contentType, file)

        resp.getString("assetId")
    }

suspend fun uploadImage(
    api: RpcClient,
    context: Context,
    uri: Uri,
    kind: String = "",
    conversationId: String = "",
    forceJpeg: Boolean = false
): String = withContext(Dispatchers.IO) {
    // Runs decoding, compression and upload on the IO dispatcher, with the longer side capped at
    // 1024 pixels.
    ImageCompressCoroutine(
        kind = kind, conversationId = conversationId, context = context,
        uri = uri, api = api, maxDim = 1024
    )
}
