/*
 * Splits long text into trimmed chunks of at most 1000 characters and turns text into audio bytes
 * through the SynthesizeSpeech call. splitText cuts after the last sentence end in the window,
 * then at the last space, then hard at 1000. synthesizeSpeech decodes the response's base64
 * audioContent on the default dispatcher.
 */
package app.chat

import android.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object SpeechSynthesisHelper {
    private const val MAX_CHUNK_LENGTH = 1000
    /**
     * The greedy prefix makes the match end at the last terminator followed by whitespace, and the
     * match length includes that whitespace.
     */
    val sentenceEndPattern = Regex("^[\\s\\S]*[.!?؟…]\\s")

    fun splitText(text: String): ArrayList<String> {
        val chunks = ArrayList<String>()
        var remaining = text.trim()
        while (remaining.length > MAX_CHUNK_LENGTH) {
            val windowSlice = remaining.take(MAX_CHUNK_LENGTH + 1)
            // Prefer cutting after the last sentence end, then at the last space.
            val endMatch = sentenceEndPattern.find(windowSlice)
            // Example: with 1500 characters and ". " at indices 600–601, cutIndex is 602, so the
            // first chunk is those 602 characters trimmed.
            var cutIndex = endMatch?.value?.length ?: 0
            val spaceIndex = windowSlice.lastIndexOf(' ')
            if (cutIndex <= 0) {
                cutIndex = if (spaceIndex > 0) spaceIndex else MAX_CHUNK_LENGTH
            }
            chunks.add(remaining.take(cutIndex).trim())
            remaining = remaining.substring(cutIndex).trim()
        }
        if (remaining.isNotEmpty()) {
            chunks.add(remaining)
        }
        return chunks
    }

    suspend fun synthesizeSpeech(client: app.media2.RpcClient, text: String): ByteArray {
        val response = client.callWithRetry(
            "/lima.media.v1.MediaService/SynthesizeSpeech",
            JSONObject().put("text", text),
        )
        return withContext(Dispatchers.Default) {
            Base64.decode(response.optString("audioContent"), Base64.DEFAULT)
        }
    }
}
