/*
 * Uploads a finished voice recording, asks the media service to transcribe it and appends the text
 * to the chat input. On success the recording file is deleted. On any failure the file stays in
 * audioFileState, its duration is recorded for a retry, and the exception is rethrown. The busy
 * flag is cleared in every case.
 */
package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import app.media2.uploadFile
import org.json.JSONObject
import java.io.File

class VoiceTranscriber(
    val api: RpcClient,
    val audioFile: File,
    val durationMs: Int,
    val session: ChatSession,
    val inputText: MutableState<String>,
    val audioFileState: MutableState<File?>,
    val retryState: MutableIntState,
    val busyState: MutableState<Boolean>
) : suspend () -> Unit {

    override suspend fun invoke() {
        try {
            try {
                val assetId = uploadFile(api, audioFile, "audio/mp4", "voice", "")
                val voice = JSONObject()
                    .put("assetId", assetId)
                    .put("durationMs", durationMs)
                // The uploaded asset id and the duration go to TranscribeVoice through
                // callWithRetry. A missing "text" field reads as empty.
                val transcript = api.callWithRetry("/lima.media.v1.MediaService/TranscribeVoice", voice)
                val transcribed = transcript.optString("text")
                if (!transcribed.isEmpty()) {
                    val currentText = inputText.value.isNotEmpty()
                    // Non-empty input gets the transcript on a new line, so "hi" plus "there"
                    // gives "hi\nthere". Empty input takes the transcript alone.
                    inputText.value = if (currentText) inputText.value + "\n" + transcribed else transcribed
                } else {
                    // An empty transcript is reported as an error but still takes the success
                    // path, so the file below is deleted.
                    session.setError("گفتاری در ضبط تشخیص داده نشد.")
                }
                // The state is cleared only if it still points at this recording, so a newer
                // recording set in the meantime is kept.
                if (audioFileState.value == audioFile) {
                    audioFileState.value = null
                }
                audioFile.delete()
            } catch (e: Exception) {
                // Keep the recording so it can be retried.
                audioFileState.value = audioFile
                AssistantUtils.updateDuration(durationMs, retryState)
                throw e
            }
        } finally {
            AssistantUtils.setRecording(busyState, false)
        }
    }
}
