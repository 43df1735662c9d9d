package app.chat

import android.content.Context
import android.provider.Settings
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.chat.Clip as VoiceSegment
import app.chat.FailedResult as VoiceFailure
import app.chat.VoiceLine as HistoryEntry
import app.lima.theme.LocalLimaColors as LocalAppColors
import app.media2.RpcClient as ChatApi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

val sentenceEndRegex = Regex("[.!?؟؛…\\n]")

@Composable
fun VoiceOrb(
    state: VoiceState,
    isPushToTalk: Boolean,
    amplitude: Float,
) {
    val colors = LocalAppColors.current
    val context = LocalContext.current
    // Animator scale 0 means animations are off system-wide; any failure reading the setting is
    // treated as motion allowed.
    val reducedMotion =
        runCatching {
            Settings.Global.getFloat(
                context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f,
            ) == 0f
        }.getOrDefault(false)
    val transition = rememberInfiniteTransition(label = "orb")
    val breath by
        transition.animateFloat(
            initialValue = 1f,
            targetValue = 1.07f,
            animationSpec = infiniteRepeatable(tween(650, easing = FastOutSlowInEasing), RepeatMode.Reverse),
            label = "breath",
        )
    val turn by
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(tween(2400, easing = LinearEasing)),
            label = "turn",
        )
    val level by
        animateFloatAsState(
            targetValue = (amplitude * 1.2f).coerceAtMost(.45f) + 1f,
            animationSpec = tween(80),
            label = "level",
        )
    val scale =
        if (reducedMotion) {
            1f
        } else {
            when {
                // The orb follows the voice only in hands-free listening; in push-to-talk it stays
                // still.
                state == VoiceState.Listening && !isPushToTalk -> level

                state == VoiceState.Speaking -> breath

                else -> 1f
            }
        }
    val color = if (state == VoiceState.Error) colors.error else colors.accent
    // Push-to-talk and start-up show a fainter, muted orb.
    val faint = isPushToTalk || state == VoiceState.Starting
    Box(
        Modifier
            .size(220.dp)
            .clearAndSetSemantics { },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier
                .size(220.dp)
                .scale(scale)
                .alpha(if (faint) .2f else .55f)
                .blur(32.dp)
                .background(Brush.radialGradient(listOf(color, Color.Transparent)), CircleShape),
        )
        Box(
            Modifier
                .size(170.dp)
                .scale(scale)
                .rotate(if (state == VoiceState.Thinking && !reducedMotion) turn else 0f)
                .clip(CircleShape)
                .background(
                    Brush.sweepGradient(
                        if (faint) {
                            listOf(colors.muted, colors.mutedVariant, colors.muted)
                        } else {
                            listOf(color, colors.highlight, color, Color.White.copy(alpha = .6f), color)
                        },
                    ),
                ),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                Modifier
                    .size(90.dp)
                    .alpha(.6f)
                    .blur(16.dp)
                    .background(Brush.radialGradient(listOf(Color.White, Color.Transparent)), CircleShape),
            )
        }
    }
}

@Composable
fun VoiceIconButton(
    icon: ImageVector,
    label: String,
    accent: Boolean = false,
    enabled: Boolean = true,
    destructive: Boolean = false,
    onClick: () -> Unit,
) {
    val colors = LocalAppColors.current
    val background =
        when {
            accent -> colors.primary
            destructive -> colors.error.copy(alpha = .12f)
            else -> colors.surface
        }
    val foreground =
        when {
            accent -> colors.primaryContent
            destructive -> colors.error
            else -> colors.onSurface
        }
    Box(
        Modifier
            .size(56.dp)
            .clip(CircleShape)
            .background(background)
            .alpha(if (enabled) 1f else .4f)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .semantics {
                contentDescription = label
                // Accent buttons are announced as selected so the state is not conveyed by colour
                // alone.
                selected = accent
            },
        contentAlignment = Alignment.Center,
    ) {
        // The icon has no description of its own because the button's label already names it.
        Icon(icon, null, Modifier.size(24.dp), foreground)
    }
}

@Composable
fun VoiceConversationDialog(
    api: ChatApi,
    conversationId: String,
    maxRecordSeconds: Int,
    language: String,
    ttsAvailable: Boolean,
    ttsLocked: Boolean,
    title: String,
    assistantIds: () -> Set<String>,
    reply: (String) -> String?,
    busy: () -> Boolean,
    error: () -> String?,
    onSend: (String, String) -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
    onOpenUpgrade: () -> Unit,
) {
    val context = LocalContext.current
    var state by remember { mutableStateOf(VoiceState.Starting) }
    var paused by remember { mutableStateOf(false) }
    var sending by remember { mutableStateOf(false) }
    var interrupted by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }
    var liveText by remember { mutableStateOf("") }
    val amplitude = remember { mutableFloatStateOf(0f) }
    val history = remember { mutableStateListOf<HistoryEntry>() }
    var turnCount by remember { mutableIntStateOf(0) }
    var restartKey by remember { mutableIntStateOf(0) }

    val audioOutput = remember { AudioOutputMonitor() }
    DisposableEffect(Unit) {
        audioOutput.register(context)
        onDispose { audioOutput.unregister(context) }
    }

    // Replies are spoken only when speech is available and not locked; a fatal speaker error turns
    // this off for the rest of the dialog.
    val speakReplies = remember { mutableStateOf(ttsAvailable && !ttsLocked) }
    var ttsFailed by remember { mutableStateOf(false) }
    val speaker =
        rememberVoiceSpeaker(
            api,
            onFatal = {
                speakReplies.value = false
                audioOutput.active.value = false
                ttsFailed = true
            },
        )
    val speaking = speakReplies.value || audioOutput.active.value
    // The recording loop runs inside a long-lived effect, so it reads these wrappers to see the
    // latest pause flag and turn count without restarting.
    val currentPaused by rememberUpdatedState(paused)
    val currentTurn by rememberUpdatedState(turnCount)

    // Changing restartKey cancels the running loop and starts a new one; the Retry button uses
    // this after an error ends the loop.
    LaunchedEffect(restartKey) {
        // Splits a reply into sentences so each one can be spoken on its own.
        fun sentences(text: String): List<String> {
            val parts = ArrayList<String>()
            var start = 0

            fun flush(end: Int) {
                val part = text.substring(start, end).trim()
                if (part.isNotEmpty()) parts.add(part)
            }
            for (match in sentenceEndRegex.findAll(text)) {
                // Each piece keeps its ending mark, so "Hi. Bye!" gives "Hi." and "Bye!"; blank
                // pieces between marks are dropped.
                flush(match.range.last + 1)
                start = match.range.last + 1
            }
            // Text after the last mark is kept as a final sentence, and a reply with no marks
            // becomes one sentence.
            flush(text.length)
            return parts
        }

        errorMessage = ""
        while (true) {
            // While paused the loop only polls every 200 ms and records nothing.
            if (currentPaused) {
                state = VoiceState.Listening
                delay(200)
                continue
            }
            state = VoiceState.Listening
            val outcome =
                recordUntilSilence(
                    context,
                    maxRecordSeconds,
                    amplitude,
                    isCancelled = { paused },
                    onSpeech = {
                        interrupted = true
                        speaker.stop()
                    },
                )
            val segment =
                when (outcome) {
                    is VoiceFailure -> {
                        errorMessage = outcome.message
                        state = VoiceState.Error
                        return@LaunchedEffect
                    }

                    is VoiceSegment -> outcome

                    else -> continue
                }
            state = VoiceState.Thinking
            val text =
                try {
                    api.transcribe(segment.file, language)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    errorMessage = e.message.orEmpty()
                    state = VoiceState.Error
                    return@LaunchedEffect
                }
            // A blank transcript sends nothing and does not advance the turn count.
            if (text.isBlank()) continue
            liveText = text
            // The user entry is keyed by turn number before the increment, so each turn gets its
            // own history slot.
            upsertHistory(history, "user-$currentTurn", true, text)
            // Ids known before sending let the new reply be told apart from older ones after the
            // wait.
            val known = assistantIds().toSet()
            sending = true
            onSend(conversationId, text)
            turnCount++
            while (busy()) {
                // Pausing while the reply is pending cancels the request rather than waiting it
                // out.
                if (paused) {
                    onCancel()
                    break
                }
                delay(100)
            }
            sending = false
            val failure = error()
            if (failure != null) {
                errorMessage = failure
                state = VoiceState.Error
                return@LaunchedEffect
            }
            // If no new assistant id appeared, or it has no text yet, the turn ends without
            // speaking.
            val replyId = assistantIds().lastOrNull { it !in known } ?: continue
            val answer = reply(replyId) ?: continue
            upsertHistory(history, replyId, false, answer)
            liveText = ""
            // Sentences are spoken one at a time so an interruption stops between sentences rather
            // than after the whole reply.
            if (speakReplies.value || audioOutput.active.value) {
                state = VoiceState.Speaking
                interrupted = false
                for (sentence in sentences(answer)) {
                    if (interrupted) break
                    speaker.speak(sentence)
                }
            }
        }
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .background(LocalAppColors.current.surface)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(title)
            Spacer(Modifier.weight(1f))
            // The paused flag is passed as the push-to-talk flag, so a paused orb is drawn faint
            // and still.
            VoiceOrb(state, paused, amplitude.floatValue)
            Spacer(Modifier.height(24.dp))
            Text(
                when {
                    errorMessage.isNotEmpty() -> errorMessage
                    liveText.isNotEmpty() -> liveText
                    else -> history.lastOrNull()?.text.orEmpty()
                },
            )
            Spacer(Modifier.weight(1f))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Pausing is blocked while a message is being sent so a reply is not cut off
                // mid-wait by the button.
                VoiceIconButton(Icons.Filled.PlayArrow, "Pause", accent = !paused, enabled = !sending) {
                    paused = !paused
                }
                if (state == VoiceState.Error) {
                    VoiceIconButton(Icons.Filled.Refresh, "Retry") {
                        errorMessage = ""
                        state = VoiceState.Starting
                        restartKey++
                    }
                }
                if (ttsLocked) {
                    VoiceIconButton(Icons.Filled.Lock, "Upgrade", accent = speaking && !ttsFailed, enabled = ttsAvailable) {
                        onOpenUpgrade()
                    }
                }
                VoiceIconButton(Icons.Filled.Close, "Close", destructive = true, onClick = onDismiss)
            }
        }
    }
}

fun upsertHistory(
    list: SnapshotStateList<HistoryEntry>,
    id: String,
    user: Boolean,
    text: String,
) {
    // An existing id is replaced in place, so re-sent text for the same turn does not add a second
    // entry.
    val index = list.indexOfFirst { it.id == id }
    val next = HistoryEntry(id, text, user)
    if (index >= 0) list[index] = next else list += next
    // Only the eight newest entries are kept; the oldest are removed first.
    while (list.size > 8) list.removeAt(0)
}

@Composable
fun rememberVoiceSpeaker(
    api: ChatApi,
    isMuted: () -> Boolean = { false },
    onFatal: (String) -> Unit,
): VoiceSpeaker {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Reading callbacks through updated state lets a long-lived speaker call the newest lambdas
    // without being rebuilt.
    val currentIsMuted = rememberUpdatedState(isMuted)
    val currentOnFatal = rememberUpdatedState(onFatal)
    // The player and speaker are created once per composition and freed when it leaves, stopping
    // any sentence still playing.
    val player = remember { AudioPlayer(context.applicationContext) }
    val speaker =
        remember {
            VoiceSpeaker(
                scope,
                { text: String -> api.speech(text) },
                player::play,
                { currentIsMuted.value() },
                { message: String -> currentOnFatal.value(message) },
            )
        }
    DisposableEffect(Unit) {
        onDispose {
            speaker.stop()
            player.release()
        }
    }
    return speaker
}
