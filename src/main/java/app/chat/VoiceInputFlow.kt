package app.chat

import android.content.Context
import android.content.Intent
import android.speech.SpeechRecognizer
import android.util.Base64
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.media2.RpcClient
import app.media2.uploadFile as uploadMedia
import app.chat.Clip as RecordedAudio
import app.chat.EmptyResult as CaptureEmpty
import app.chat.FailedResult as CaptureFailed
import app.chat.TextResult as TranscribedText
import app.chat.SpeechSynthesisHelper.splitText as splitSpeechChunks
import app.chat.sentenceEndRegex as sentenceEnd
import app.chat.upsertHistory as addChatMessage
import app.ui.helpers.UiHelpers.generateRequestId as newMessageId
import com.bumptech.glide.c_2.c0 as cleanForSpeech
import org.json.JSONObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import Z.t_2
import P.h

class VoiceInputFlow(private val inputMethod: String,
                     private val context: Context,
                     private val language: String,
                     private val outputSink: MutableFloatState,
                     private val sessionId: Int,
                     private val apiClient: RpcClient,
                     private val messagesProvider: () -> Set<String>,
                     private val onReply: (String, JSONObject?) -> Unit,
                     private val ttsController: ItemSink,
                     private val audioController: MessageQueue,
                     private val onCancel: () -> Unit,
                     private val fetchReply: (Set<String>) -> JSONObject?,
                     private val isStreaming: () -> Boolean,
                     private val errorProvider: () -> String?,
                     private val errorText: MutableState<String>,
                     private val listeningFlag: MutableState<Boolean>,
                     private val voiceState: MutableState<VoiceState>,
                     private val processingFlag: MutableState<Boolean>,
                     private val replyText: MutableState<String>,
                     private val paused: MutableState<Boolean>,
                     private val recordingState: MutableState<Boolean>,
                     private val revision: MutableState<Int>,
                     private val chatHistory: t_2,
                     private val idGenerator: MutableIntState,
                     private val streamingEnabled: MutableState<Boolean>) {

    // Runs the whole voice loop: each pass captures one utterance, turns it into text or an inline
    // audio payload, sends it with onReply, then polls the reply and speaks it sentence by
    // sentence. The loop repeats until the scope is no longer active. It returns early, leaving
    // voiceState at Error, on a capture failure, a transcription failure, oversized audio or a
    // reply error.
    suspend operator fun invoke(scope: CoroutineScope) {
        // Clear any earlier error and the listening flag once, before the first capture; later
        // passes reset only the per-turn states below.
        errorText.value = ""
        listeningFlag.value = false
        while (scope.isActive) {
            voiceState.value = VoiceState.Listening
            processingFlag.value = false
            replyText.value = ""
            // Nothing is captured while paused. Suspending on snapshotFlow until paused turns
            // false avoids busy-polling, and the continue re-runs the per-turn resets before
            // capturing.
            if (paused.value) {
                // Paused: wait for the state to change, then check again.
                snapshotFlow { paused.value }.first { !it }
                continue
            }
            // Snapshot of revision taken before capture. If revision changes while the user is
            // speaking, the capture is discarded after it returns.
            val generation = revision.value
            // The browser method uses the platform SpeechRecognizer. The coroutine stays suspended
            // until SpeechRecognitionListener resumes cont with a result; any other method records
            // audio to a file instead.
            val result: VoiceCaptureResult = if (inputMethod == "VOICE_METHOD_BROWSER") {
                val onSpeech = {
                    processingFlag.value = true
                    listeningFlag.value = false
                }
                val onPartial = { partial: String -> replyText.value = partial }
                suspendCancellableCoroutine { cont ->
                    if (!SpeechRecognizer.isRecognitionAvailable(context)) {
                        // Resumes at once with a failure when the device has no recognition
                        // service, so the loop ends in the Error state below.
                        cont.resume(CaptureFailed("\u062a\u0634\u062e\u06cc\u0635 \u06af\u0641\u062a\u0627\u0631 \u062f\u0631 \u0627\u06cc\u0646 \u062f\u0633\u062a\u06af\u0627\u0647 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a."))
                    } else {
                        val recognizer = SpeechRecognizer.createSpeechRecognizer(context)
                        recognizer.setRecognitionListener(SpeechRecognitionListener(onSpeech,
                                outputSink, recognizer, cont, onPartial))
                        // Destroy the recognizer if the coroutine is cancelled mid-recognition, so
                        // it does not keep listening after the loop is gone.
                        cont.invokeOnCancellation { recognizer.destroy() }
                        // The language tag is "fa-IR" when language is empty, otherwise language
                        // plus "-IR"; for example "en" gives "en-IR". Partial results feed
                        // replyText through onPartial.
                        recognizer.startListening(Intent("android.speech.action.RECOGNIZE_SPEECH")
                                .putExtra("android.speech.extra.LANGUAGE",
                                        if (language.isEmpty()) "fa-IR" else language + "-IR")
                                .putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
                                .putExtra("android.speech.extra.PARTIAL_RESULTS", true))
                    }
                }
            } else {
                // Records until silence. The lambda lets recording observe pause, and the callback
                // flips the same processing and listening flags as onSpeech does in the browser
                // path.
                recordUntilSilence(context,
                        sessionId,
                        outputSink,
                        { paused.value },
                        {
                            processingFlag.value = true
                            listeningFlag.value = false
                        })
            }
            // Clears the partial transcript shown during browser recognition before the result is
            // handled.
            replyText.value = ""
            // Drop the capture if it was paused, superseded or produced nothing.
            if (paused.value || generation != revision.value
                    || result is CaptureCancelled || result is CaptureEmpty) {
                continue
            }
            // A capture failure ends invoke entirely rather than retrying; its message is shown
            // through errorText.
            if (result is CaptureFailed) {
                errorText.value = result.message
                voiceState.value = VoiceState.Error
                return
            }
            val (text, payload) = when (result) {
                is TranscribedText -> Pair<String, JSONObject?>(result.text, null)
                is RecordedAudio -> {
                    // The server method uploads the clip and asks the media service to transcribe
                    // it. Other methods send the raw audio inline as base64 with empty text.
                    if (inputMethod == "VOICE_METHOD_SERVER") {
                        voiceState.value = VoiceState.Transcribing
                        val transcript = try {
                            val assetId = uploadMedia(apiClient, result.file, "audio/mp4", "voice", "")
                            val request = JSONObject().put("assetId", assetId)
                                    .put("durationMs", result.durationMs)
                            val response = apiClient.call("/lima.media.v1.MediaService/TranscribeVoice", request)
                            response.optString("text").trim()
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            errorText.value = e.message
                                    ?: "\u0635\u062f\u0627 \u0628\u0647 \u0645\u062a\u0646 \u062a\u0628\u062f\u06cc\u0644 \u0646\u0634\u062f. \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f."
                            voiceState.value = VoiceState.Error
                            return
                        } finally {
                            // The finally deletes the recorded file on success, on failure and on
                            // cancellation alike.
                            result.file.delete()
                        }
                        // An empty transcript starts a new listening pass of the outer loop, after
                        // the file has already been deleted.
                        if (transcript.isEmpty()) continue
                        Pair<String, JSONObject?>(transcript, null)
                    } else {
                        val audioBytes = result.file.readBytes()
                        result.file.delete()
                        // The limit is 4194304 bytes, which is 4 × 1024 × 1024. A larger clip is
                        // rejected before base64 encoding, which would grow it further.
                        if (audioBytes.size > 4194304) {
                            errorText.value = "\u0635\u062f\u0627\u06cc \u0636\u0628\u0637\u200c\u0634\u062f\u0647 \u0628\u06cc\u0634 \u0627\u0632 \u0627\u0646\u062f\u0627\u0632\u0647 \u0628\u0632\u0631\u06af \u0627\u0633\u062a\u061b \u06a9\u0648\u062a\u0627\u0647\u200c\u062a\u0631 \u0628\u06af\u0648\u06cc\u06cc\u062f."
                            voiceState.value = VoiceState.Error
                            return
                        }
                        val audioJson = JSONObject()
                                .put("data", Base64.encodeToString(audioBytes, Base64.NO_WRAP))
                                .put("format", "m4a")
                                .put("durationMs", result.durationMs)
                        Pair<String, JSONObject?>("", audioJson)
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
            // The user's turn goes into chatHistory under a fresh id. Audio-only turns have empty
            // text, so a fixed label is stored in its place.
            val messageId = newMessageId()
            addChatMessage(chatHistory, messageId, true,
                    if (text.isEmpty()) "\u067e\u06cc\u0627\u0645 \u0635\u0648\u062a\u06cc" else text)
            // Captured before onReply and reused by every fetchReply call below, so the set
            // reflects the messages present before this request.
            val ids = messagesProvider()
            onReply(text, payload)
            voiceState.value = VoiceState.Thinking
            val replyGeneration = idGenerator.h()
            // Wait until the reply starts, fails or is superseded.
            snapshotFlow {
                fetchReply(ids) != null || !isStreaming() || errorProvider() != null
                        || revision.value != replyGeneration
            }.first { it }
            // lastContent avoids rewriting history when nothing changed. silenceStart is -1 while
            // audio is still active. spoken is the offset in content up to which text has already
            // been queued for speech.
            var lastContent = ""
            var silenceStart = -1L
            var spoken = 0
            // Polls the reply every 60 ms, speaking newly completed sentences until everything is
            // spoken, an error occurs or a newer request interrupts.
            while (scope.isActive) {
                // A revision change stops TTS, clears its pending counter, stops queued audio and
                // calls onCancel. The outer loop then listens again.
                if (revision.value != replyGeneration) {
                    // Interrupted by a newer request: silence everything.
                    listeningFlag.value = true
                    ttsController.tts?.stop()
                    ttsController.pendingUtterances.set(0)
                    audioController.stop()
                    onCancel()
                    break
                }
                val message = fetchReply(ids)
                val content = message?.optString("content") ?: ""
                if (content != lastContent) {
                    // The reply is stored under the user message id plus ":reply", so each update
                    // replaces the same entry.
                    addChatMessage(chatHistory, "$messageId:reply", false, content)
                    if (!content.isBlank()) {
                        voiceState.value = VoiceState.Speaking
                    }
                    lastContent = content
                }
                // The reply counts as finished only when a message exists, its status is no longer
                // streaming and isStreaming reports false.
                val done = message != null
                        && message.optString("status") != "MESSAGE_STATUS_STREAMING"
                        && !isStreaming()

                // Cut the not yet spoken part of the reply into complete sentences,
                // skipping fenced code blocks.
                val found = ArrayList<String>()
                // Scanning starts at spoken, so text queued on earlier polls is never spoken
                // twice.
                var start = spoken
                var index = spoken
                fun flush(end: Int) {
                    if (end > start) found.add(content.substring(start, end))
                }
                val (parts, nextIndex) = run {
                    while (index < content.length) {
                        // Text inside ``` fences is skipped. With no closing fence, the scan stops
                        // at the opening one even when done, so text from there on is never
                        // spoken.
                        if (content.startsWith("```", index)) {
                            flush(index)
                            val close = content.indexOf("```", index + 3)
                            if (close < 0) {
                                return@run Pair(found, index)
                            }
                            index = close + 3
                            start = index
                            continue
                        }
                        // Characters not matched by sentenceEnd are simply skipped; only
                        // sentence-end characters can close a sentence.
                        if (!sentenceEnd.matches(content[index].toString())) {
                            index++
                            continue
                        }
                        // Extends over a run of consecutive sentence-end characters, stopping at a
                        // newline, so a run like "?!" ends one sentence.
                        var end = index + 1
                        while (end < content.length && content[end] != '\n'
                                && sentenceEnd.matches(content[end].toString())) {
                            end++
                        }
                        // A newline, or a run followed by whitespace, closes a sentence. For "Hi.
                        // How are" the '.' is followed by a space, so "Hi." is flushed and start
                        // moves to the space.
                        if (content[index] == '\n' || end < content.length && content[end].isWhitespace()) {
                            flush(end)
                            start = end
                            index = end
                            continue
                        }
                        // A run followed by a non-space character, as in "3.5", is not a boundary,
                        // so scanning continues past it. A run at the very end of unfinished
                        // content stops the scan until more text arrives.
                        if (end < content.length || done) {
                            index = end
                            continue
                        }
                        break
                    }
                    // When done, the unterminated tail is flushed too and spoken moves to the end.
                    // Otherwise spoken stays at the start of the incomplete sentence, such as "
                    // How are" above, so it is rescanned on the next poll.
                    if (done) {
                        flush(content.length)
                        Pair(found, content.length)
                    } else {
                        Pair(found, start)
                    }
                }
                spoken = nextIndex
                // Each sentence is passed through cleanForSpeech, and any that come out empty are
                // dropped.
                val speakable = parts.map { cleanForSpeech(it) }.filter { it.isNotEmpty() }
                // In streaming mode the sentences are joined and re-split by splitSpeechChunks
                // into audioController. Otherwise each sentence is handed to ttsController
                // separately.
                if (streamingEnabled.value) {
                    for (chunk in splitSpeechChunks(speakable.joinToString(" "))) {
                        audioController.enqueue(chunk)
                    }
                } else {
                    for (sentence in speakable) {
                        ttsController.speak(sentence)
                    }
                }
                // An error ends the turn only when no reply message exists and streaming has
                // stopped.
                if (message == null && !isStreaming() && errorProvider() != null) {
                    audioController.stop()
                    errorText.value = errorProvider() ?: ""
                    voiceState.value = VoiceState.Error
                    return
                }
                // Normal end of the turn: the reply is finished, the TTS pending counter is at or
                // below zero, and no audio is queued or playing.
                if (done && ttsController.pendingUtterances.get() <= 0
                        && audioController.queue.size + (if (audioController.isPlaying) 1 else 0) == 0) {
                    break
                }
                // Fallback when the reply is finished but the pending counter stays above zero.
                // For example, if TTS is not speaking and no audio is queued for more than 1500
                // ms, the counter is forced to zero and the turn ends.
                if (done) {
                    val tts = ttsController.tts
                    if ((tts == null || !tts.isSpeaking)
                            && audioController.queue.size + (if (audioController.isPlaying) 1 else 0) == 0) {
                        // Nothing is audible any more; give up on the counter after a short grace period.
                        val now = System.currentTimeMillis()
                        if (silenceStart < 0L) {
                            silenceStart = now
                        }
                        if (now - silenceStart > 1500L) {
                            ttsController.tts?.stop()
                            ttsController.pendingUtterances.set(0)
                            break
                        }
                    } else {
                        // Any audible activity resets the grace timer, so only 1.5 s of continuous
                        // silence triggers the fallback.
                        silenceStart = -1L
                    }
                } else {
                    silenceStart = -1L
                }
                delay(60L)
            }
        }
    }
}
