package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Voice-recording helpers of the chat screen: finish a recording, upload it, handle a recorded file,
// and read or write the chat's UI state.
// Used here but declared in other parts:
//   fun launchRecording(scope: CoroutineScope, session: ChatConversation, state: MutableState<Boolean>, block: suspend () -> Unit)

fun onRecordingFinished(
    onResult: (String) -> Unit,
    textState: MutableState<String>,
    transcriptState: MutableState<String>,
    itemsState: MutableState<List<Any?>>,
    voiceFileState: MutableState<File?>,
    durationState: MutableIntState,
    text: String,
    saved: Boolean
) {
    textState.value = text
    // An unsaved result discards the recording: the file is deleted, the state cleared and the
    // duration reset to zero. A saved result keeps all of it; the text is stored and passed on in
    // both cases.
    if (!saved) {
        transcriptState.value = ""
        itemsState.value = emptyList()
        voiceFileState.value?.delete()
        voiceFileState.value = null
        updateDuration(0, durationState)
    }
    onResult(text)
}

suspend fun uploadVoiceMessage(
    session: ChatConversation,
    responseJson: MutableState<String>,
    sendingState: MutableState<Boolean>,
    voiceFileState: MutableState<File?>,
    durationState: MutableIntState,
    appendSegment: (String) -> Unit,
    resultState: MutableState<Boolean>,
    messageState: MutableState<String?>,
    pendingState: MutableState<Boolean>,
    payloadJson: JSONObject,
    hasCache: Boolean = false,
    skipVoice: Boolean = false
) {
    // The payload is kept as text before the voice data is added, so the stored copy never holds
    // the encoded recording.
    responseJson.value = payloadJson.toString()
    // The sending flag starts true only for a cached or voice-skipped send, the cases that attach
    // no recording.
    sendingState.value = hasCache || skipVoice
    session.setStreaming(true)
    try {
        // The recorded voice is attached only to a plain new message.
        if (!hasCache && !skipVoice) {
        val file = voiceFileState.value
        if (file != null) {
            val voiceData: String = withContext(Dispatchers.IO, readVoiceData(file))
            payloadJson.put(
                "voice",
                JSONObject().put("data", voiceData).put("format", "m4a").put("durationMs", durationState.intValue)
            )
        }
    }

    val handler = SearchFilterHandler(
        hasCache,
        skipVoice,
        appendSegment,
        resultState,
        messageState,
        pendingState,
        voiceFileState,
        durationState
    )
    session.sendMessage(payloadJson, handler, hasCache)
    } finally {
    if (!session.hasDraft()) {
        responseJson.value = ""
    }
    session.setStreaming(false)
    }
}

fun handleRecordedFile(
    session: ChatConversation,
    recorder: VoiceRecorder,
    processingState: MutableState<Boolean>,
    voiceMethodState: MutableState<String>,
    metaJson: MutableState<File?>,
    recordingState: MutableState<Boolean>,
    savedFlag: MutableState<String>,
    cseIsStarted: MutableState<Boolean>,
    durationMs: MutableIntState,
    scope: CoroutineScope,
    rpc: RpcClient
) {
    try {
        val cached = recorder.stop()
        val f: File = cached.first
        val dur: Int = cached.second
        processingState.value = false
        // Server transcription takes the file as it is, with no size limit, and hands the work to
        // a coroutine; the local path below returns before that step is reached.
        if (voiceMethodState.value == "VOICE_METHOD_SERVER") {
            metaJson.value = f
            updateDuration(dur, durationMs)
            setRecording(recordingState, true)
            launchRecording(scope, session, cseIsStarted, VoiceTranscriber(rpc, f, dur, session, savedFlag, metaJson, durationMs, recordingState))
            return
        }
        // The limit is 4 MiB, 4 * 1024 * 1024 = 4194304 bytes; a larger file is deleted and never
        // stored.
        if (f.length() > 4L * 1024L * 1024L) {
            f.delete()
            session.setError("فایل صدا از ۴ مگابایت بزرگ\u200cتر است.")
            return
        }
        // The previous recording is deleted before the new one replaces it, so only one file stays
        // on disk.
        metaJson.value?.delete()
        metaJson.value = f
        updateDuration(dur, durationMs)
    } catch (e: Exception) {
        // A failed stop also ends processing; with no exception message a fixed text is shown.
        processingState.value = false
        session.setError(e.message ?: "ضبط بسیار کوتاه بود یا ذخیره نشد.")
    }
}

fun getPosition(state: MutableIntState): Int = state.intValue
fun setSending(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun getItemList(state: MutableState<List<Any>>): List<Any> = state.value
fun getTitleText(state: MutableState<String>): String = state.value
fun isVoiceSending(state: MutableState<Boolean>): Boolean = state.value
fun getMessageText(state: MutableState<String>): String = state.value
fun getDuration(state: MutableIntState): Int = state.intValue
fun isPlayerReady(state: MutableState<Boolean>): Boolean = state.value
fun updateDuration(dur: Int, state: MutableIntState) { state.intValue = dur }
fun isVoiceMode(state: MutableState<Boolean>): Boolean = state.value
fun isRecording(state: MutableState<Boolean>): Boolean = state.value
fun isStreaming(state: MutableState<Boolean>): Boolean = state.value
fun setRecording(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun getPayloadJson(state: MutableState<JSONObject>): JSONObject = state.value
fun getResponseJson(state: MutableState<JSONObject>): JSONObject = state.value
fun getMetaJson(state: MutableState<JSONObject>): JSONObject = state.value
fun getRequestJson(state: MutableState<JSONObject>): JSONObject = state.value
