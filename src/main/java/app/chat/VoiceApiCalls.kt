package app.chat

import app.media2.RpcClient
import app.media2.uploadFile
import java.io.File
import org.json.JSONObject

/**
 * The voice dialog's two backend calls (VoiceComposablesKt names the client ChatApi).
 * transcribe uploads the recording as a voice asset, asks TranscribeVoice for its text and
 * deletes the file whether or not that succeeds; the text comes back trimmed.
 */
suspend fun RpcClient.transcribe(file: File, language: String): String {
    try {
        val assetId = uploadFile(this, file, "audio/mp4", "voice", "")
        val request = JSONObject().put("assetId", assetId)
        if (language.isNotEmpty()) request.put("language", language)
        return callWithRetry("/lima.media.v1.MediaService/TranscribeVoice", request).optString("text").trim()
    } finally {
        file.delete()
    }
}

/** The spoken form of [text] from SynthesizeSpeech, as audio bytes. */
suspend fun RpcClient.speech(text: String): ByteArray = SpeechSynthesisHelper.synthesizeSpeech(this, text)
