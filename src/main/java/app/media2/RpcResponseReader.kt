/*
 * Reads a framed streaming HTTP response in which each frame is a flags byte, a big-endian 4-byte
 * length and a JSON payload. Data frames go to the handler in order until an end-of-stream frame
 * arrives. A watcher coroutine links the caller's cancellation to the OkHttp call, and both are
 * cancelled however reading ends.
 */
package app.media2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/** Reads one Connect streaming response, emitting every message frame to [handler]. */
internal suspend fun CoroutineScope.RpcResponseReader(bodyRef: Response, callRef: Call, handler: FlowCollector<JSONObject>) {
    // Cancelling the coroutine aborts the in-flight call.
    val cancelWatcher = launch {
        try { awaitCancellation() } finally { callRef.cancel() }
    }
    try {
        bodyRef.use { response ->
            val body = response.body
            if (!response.isSuccessful) throw parseApiError(response.code, body?.string().orEmpty())
            val source = body?.source() ?: throw IOException("پاسخ سرور خالی است")
            var completed = false
            while (!source.exhausted()) {
                val flags = source.readByte().toInt()
                val length = source.readInt()
                // Rejects negative lengths and lengths above 16 MiB (16,777,216 bytes) before
                // reading the payload.
                if (length < 0 || length > 16_777_216) throw IOException("اندازهٔ پاسخ سرور نامعتبر است")
                val payload = JSONObject(source.readUtf8(length.toLong()))
                if ((flags and 1) != 0) throw IOException("فشرده\u200cسازی پاسخ پشتیبانی نمی\u200cشود")
                // Flag bit 2 marks the end frame: an error object in it is thrown, and otherwise
                // the stream counts as completed.
                if ((flags and 2) != 0) {
                    val error = payload.optJSONObject("error")
                    if (error != null) throw parseApiError(500, error.toString())
                    completed = true
                    break
                }
                handler.emit(payload)
            }
            // A body that ends without an end frame counts as a cut-off stream, not a success.
            if (!completed) throw IOException("ارتباط با سرور پیش از پایان پاسخ قطع شد")
        }
    } finally {
        // The watcher suspends until it is cancelled, so if it were left running the enclosing
        // scope could never finish.
        cancelWatcher.cancel()
        callRef.cancel()
    }
}
