/*
 * Gives the voice conversation's types and composables the names its screen and loop call them by,
 * and holds recordUntilSilence, which does the capture work. recordUntilSilence runs recorder
 * takes in a loop and polls the input level every 50 ms, feeding each reading to a SpeechDetector.
 * It returns the first outcome as a VoiceCaptureResult. A take ends on the detector's end signal,
 * the caller's cancel check, an error or the time limit. At the limit, a take that heard speech is
 * kept and a silent one is dropped for a new take. The live level goes into the caller's amplitude
 * state on every poll and back to zero whenever a take ends.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.chat.Clip as VoiceSegment
import app.chat.FailedResult as VoiceFailure
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import app.lima.theme.text
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

// The voice conversation's pieces under the names the first commit's voice screen (drawVoiceChatScreen), its loop
// (VoiceInputFlow) and their compiled-form Java pieces (class VoiceComposablesKt) call them by.

/** A line of the voice conversation's history (VoiceLine; the screen reads its side as isUser). */
typealias VoiceMessage = VoiceLine

val VoiceLine.isUser: Boolean get() = user

/** The sentence end the loop cuts a reply at (PendingChangeCheck names it pattern). */
@JvmField val pattern: Regex = sentenceEndRegex

/** The utterances the device's engine has yet to finish (UtteranceListener counts them down). */
val TextToSpeechSpeaker.pendingUtterances get() = utteranceCounter

/** The conversation's streaming flag under the property name VoiceTurnSender sets. */
var ChatConversation.isStreaming: Boolean
    get() = streaming
    set(value) { streaming = value }

/** The voice screen's orb: VoiceOrb, a muted microphone drawn as push-to-talk (faint and still). */
@Composable
fun drawVoiceOrb(state: VoiceState, muted: Boolean, level: Float) = VoiceOrb(state, muted, level)

/** The voice screen's round button: VoiceIconButton, [active] drawn as its accent. */
@Composable
fun drawIconButton(
    icon: ImageVector,
    description: String,
    enabled: Boolean = true,
    active: Boolean = false,
    destructive: Boolean = false,
    onClick: () -> Unit,
) = VoiceIconButton(icon, description, active, enabled, destructive, onClick)

/** One line of the voice conversation: the user's on the pale brand fill, a reply on the surface. */
@Composable
fun VoiceMessageBubble(message: VoiceMessage, colors: LimaColors) {
    // The width is capped at 420 dp, and only the fill colour tells the two sides apart; text
    // colour and style are the same for both.
    Text(
        message.text,
        Modifier
            .widthIn(max = 420.dp)
            .background(if (message.isUser) colors.brandSoft else colors.surface, RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp),
        color = colors.text,
        style = AppTypography.body,
    )
}

/**
 * Returns only with one of the outcomes below, or throws when its coroutine is cancelled. onSpeech
 * runs on every poll where the detector reports speech, not once per take.
 */
suspend fun recordUntilSilence(
    context: Context,
    maxSeconds: Int,
    amplitude: MutableFloatState,
    isCancelled: () -> Boolean,
    onSpeech: () -> Unit,
): VoiceCaptureResult {
    // A take that reaches the time limit without speech is dropped and a new one starts.
    while (true) {
        // The application context is used so the recorder does not hold on to the dialog's
        // context.
        val appContext = context.applicationContext
        // Each take gets a new recorder, and below a new detector and start time, so nothing from
        // a dropped silent take carries into the next one.
        val recorder = VoiceRecorder(appContext)
        try {
            // A start failure returns at once, with the exception's message or a fixed fallback
            // text, before the amplitude is touched.
            recorder.start()
        } catch (e: Exception) {
            return VoiceFailure(
                e.message ?: "\u0636\u0628\u0637 \u0635\u062f\u0627 \u0634\u0631\u0648\u0639 \u0646\u0634\u062f.",
            )
        }
        val detector = SpeechDetector()
        val start = System.currentTimeMillis()
        try {
            try {
                while (true) {
                    // The delay is both the polling interval and the point where cancellation of
                    // the calling coroutine is noticed.
                    delay(50)
                    // The caller's cancel check is separate from coroutine cancellation: it
                    // releases the recorder and returns CaptureCancelled instead of throwing.
                    if (isCancelled()) {
                        recorder.release(false)
                        amplitude.floatValue = 0f
                        return CaptureCancelled
                    }
                    val now = System.currentTimeMillis()
                    // The raw amplitude is scaled by 32767 into 0..1; a reading of 16384 gives
                    // about 0.5, and anything above 32767 is clamped to 1.
                    val level = (recorder.amplitude.toFloat() / 32767f).coerceIn(0f, 1f)
                    amplitude.floatValue = level
                    // Only the speech and end results are acted on; any other result just lets
                    // polling continue.
                    when (detector.detect(level, now)) {
                        "speech" -> onSpeech()

                        "end" -> {
                            val segment = recorder.stop()
                            return VoiceSegment(segment.first, segment.second)
                        }
                    }
                    // The limit is at least one second, so a zero or negative maxSeconds still
                    // gives each take time to catch speech; with maxSeconds 30 a take ends at
                    // 30000 ms.
                    if (now - start >= maxSeconds.coerceAtLeast(1) * 1000L) {
                        // A take that heard speech but never reached "end" is still sent, so a
                        // long sentence is not lost at the time limit.
                        if (detector.heardSpeech) {
                            val segment = recorder.stop()
                            return VoiceSegment(segment.first, segment.second)
                        }
                        // A silent take is released without keeping its file and the outer loop
                        // starts a fresh recorder and detector.
                        recorder.release(false)
                        break
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is caught before the general Exception branch and rethrown after
                // release, so the coroutine still ends cancelled instead of returning a failure.
                recorder.release(false)
                throw e
            } catch (e: Exception) {
                // Any other error, whether from reading the amplitude or from stopping the
                // recorder, releases the recorder and returns a failure. The fallback text is used
                // when the exception has no message.
                recorder.release(false)
                return VoiceFailure(
                    e.message
                        ?: "\u0636\u0628\u0637 \u0628\u0633\u06cc\u0627\u0631 \u06a9\u0648\u062a\u0627\u0647 \u0628\u0648\u062f \u06cc\u0627 \u0630\u062e\u06cc\u0631\u0647 \u0646\u0634\u062f.",
                )
            }
        } finally {
            // Runs on every exit from a take: a return, a throw, or the break to a new take.
            amplitude.floatValue = 0f
        }
    }
}

/** The conversation's server id under the name VoiceTurnSender reads (empty while new). */
val ChatConversation.id: String get() = conversationId
