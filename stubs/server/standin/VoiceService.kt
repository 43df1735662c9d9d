// The backend stand-in's voice calls (a plain stand-in: no recogniser or voice can be had here).
// MediaService TranscribeVoice answers a transcript computed from what was sent: the recording's length
// in seconds, in Persian words (from durationMs, else from the uploaded asset's size at the recorder's
// 64 kbit/s); SynthesizeSpeech answers a WAV of silence whose length follows the text (60 ms a letter);
// LlmService GetVoiceSettings answers the voice method, the recording limit and whether server speech
// is available. ChatService's SendMessage takes a voice message's transcript (voiceTranscript) as its text.
package standin

import java.io.ByteArrayOutputStream
import java.util.Base64
import org.json.JSONObject

internal class VoiceService(private val standIn: StandIn) {

    fun handle(method: String, call: StandIn.Call): JSONObject {
        val body = call.body
        call.session
        return when (method) {
            "TranscribeVoice" -> {
                val audio = standIn.assets[body.optString("assetId")] ?: throw RpcError("not_found", "فایل صدا پیدا نشد")
                JSONObject().put("text", transcript(body.optLong("durationMs"), audio.size))
            }
            "SynthesizeSpeech" -> {
                val text = body.optString("text").trim()
                if (text.isEmpty()) throw RpcError("invalid_argument", "متنی برای خواندن نیست")
                JSONObject().put("audioContent", Base64.getEncoder().encodeToString(silence(text.length * 60)))
            }
            "GetVoiceSettings" -> JSONObject().put("enabled", true).put("method", "VOICE_METHOD_SERVER").put("maxSeconds", 120)
                .put("ttsAvailable", true).put("ttsLocked", false)
            else -> throw RpcError("unimplemented", "$method is not served")
        }
    }

    companion object {
        /** The text of a voice message sent inline ({data, format, durationMs}). */
        fun voiceTranscript(voice: JSONObject?): String =
            if (voice == null) "" else transcript(voice.optLong("durationMs"), Base64.getDecoder().decode(voice.optString("data")).size)

        fun transcript(durationMs: Long, size: Int): String {
            val seconds = if (durationMs > 0) ((durationMs + 500) / 1000).toInt() else size / 8000
            return "پیام صوتی " + words(seconds) + " ثانیه"
        }

        private val ones = listOf("صفر", "یک", "دو", "سه", "چهار", "پنج", "شش", "هفت", "هشت", "نه", "ده", "یازده", "دوازده",
            "سیزده", "چهارده", "پانزده", "شانزده", "هفده", "هجده", "نوزده")
        private val tens = listOf("", "", "بیست", "سی", "چهل", "پنجاه", "شصت", "هفتاد", "هشتاد", "نود")
        private val hundreds = listOf("", "صد", "دویست", "سیصد", "چهارصد", "پانصد", "ششصد", "هفتصد", "هشتصد", "نهصد")

        /** 0–999 in Persian words, e.g. 125 = «صد و بیست و پنج». */
        fun words(n: Int): String {
            if (n < 20) return ones[n]
            if (n < 100) return tens[n / 10] + if (n % 10 == 0) "" else " و " + ones[n % 10]
            if (n < 1000) return hundreds[n / 100] + if (n % 100 == 0) "" else " و " + words(n % 100)
            return n.toString()
        }

        /** A mono 16-bit 8 kHz WAV of [ms] milliseconds of silence. */
        fun silence(ms: Int): ByteArray {
            val data = 8000 * 2 * ms / 1000
            val out = ByteArrayOutputStream()
            fun int(v: Int) = repeat(4) { out.write(v ushr (8 * it) and 0xff) }
            fun short(v: Int) = repeat(2) { out.write(v ushr (8 * it) and 0xff) }
            out.write("RIFF".toByteArray()); int(36 + data); out.write("WAVEfmt ".toByteArray())
            int(16); short(1); short(1); int(8000); int(16000); short(2); short(16)
            out.write("data".toByteArray()); int(data); out.write(ByteArray(data))
            return out.toByteArray()
        }
    }
}
