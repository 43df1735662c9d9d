/*
 * Draws a voice conversation: an orb whose size, colour and motion follow a VoiceState, round icon
 * buttons, and a full-screen dialog that owns the conversation's state. The dialog keeps each
 * piece of state in a remembered holder. It passes those holders both to VoiceInputFlow, which
 * runs inside a LaunchedEffect, and to drawVoiceChatScreen, so the loop writes state that the
 * screen reads. Reply text is synthesised through the api and played by a SpeechPlayer through a
 * MessageQueue, with a device speaker kept alongside. upsertHistory keeps the shown history to the
 * last eight entries and replaces an entry whose id is already present.
 */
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
import androidx.compose.ui.semantics.paneTitle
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
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import java.io.File
import org.json.JSONObject
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * Each match is a single character: a period, exclamation mark, question mark, the Arabic question
 * mark or semicolon, the one-character ellipsis, or a newline. So "..." typed as three dots gives
 * three matches.
 */
val sentenceEndRegex = Regex("[.!?؟؛…\\n]")

/**
 * The orb's scale is picked from the state: hands-free listening follows the smoothed microphone
 * level, speaking follows the breathing loop, and anything else stays at 1. Only Thinking turns
 * the ring, once every 2.4 s.
 */
@Composable
fun VoiceOrb(
    state: VoiceState,
    isPushToTalk: Boolean,
    amplitude: Float,
) {
    val colors = LocalAppColors.current
    val context = LocalContext.current
    // An animator duration scale of 0 means the user has switched animations off, and then the orb
    // neither scales nor turns. Any exception while reading the setting counts as motion allowed.
    val reducedMotion =
        runCatching {
            Settings.Global.getFloat(
                context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f,
            ) == 0f
        }.getOrDefault(false)
    val transition = rememberInfiniteTransition(label = "orb")
    // Grows from 1 to 1.07 and back, taking 650 ms each way.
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
    // Amplitude is multiplied by 1.2 and capped at 0.45, so the orb grows by at most 45%. For
    // example, 0.25 gives 0.3 + 1 = 1.3, and 0.5 gives 0.6, capped to 1.45. The 80 ms tween
    // smooths the jumps between readings.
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
                state == VoiceState.Listening && !isPushToTalk -> level

                state == VoiceState.Speaking -> breath

                else -> 1f
            }
        }
    // Only Error switches to the error colour; every other state uses the accent.
    val color = if (state == VoiceState.Error) colors.error else colors.accent
    // Push-to-talk and start-up show a fainter, muted orb.
    val faint = isPushToTalk || state == VoiceState.Starting
    // The empty clearAndSetSemantics hides the whole orb and its layers from accessibility
    // services.
    Box(
        Modifier
            .size(220.dp)
            .clearAndSetSemantics { },
        contentAlignment = Alignment.Center,
    ) {
        // The outer glow is a blurred radial gradient, shown at 0.2 alpha when faint and 0.55
        // otherwise.
        Box(
            Modifier
                .size(220.dp)
                .scale(scale)
                .alpha(if (faint) .2f else .55f)
                .blur(32.dp)
                .background(Brush.radialGradient(listOf(color, Color.Transparent)), CircleShape),
        )
        // The ring's sweep gradient uses muted colours when faint. Rotation applies only while
        // Thinking with motion allowed.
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
            // The inner white highlight takes no scale, so it stays 90 dp while the ring around it
            // grows.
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

/**
 * When both accent and destructive are set, accent wins for both background and icon colour.
 */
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
    // Alpha comes after clip and background, so a disabled button dims only the icon to 0.4 while
    // the circle keeps its colour.
    Box(
        Modifier
            .size(56.dp)
            .clip(CircleShape)
            .background(background)
            .alpha(if (enabled) 1f else .4f)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .semantics {
                contentDescription = label
                // Accent buttons are reported to accessibility services as selected.
                selected = accent
            },
        contentAlignment = Alignment.Center,
    ) {
        // The icon has no description of its own because the surrounding Box carries the label.
        Icon(icon, null, Modifier.size(24.dp), foreground)
    }
}

/**
 * busy, error, reply and assistantIds are functions rather than values, so the loop reads their
 * current result each time it calls them.
 */
@Composable
fun VoiceConversationDialog(
    api: ChatApi,
    method: String,
    maxRecordSeconds: Int,
    language: String,
    ttsAvailable: Boolean,
    ttsLocked: Boolean,
    title: String,
    assistantIds: () -> Set<String>,
    reply: (Set<String>) -> JSONObject?,
    busy: () -> Boolean,
    error: () -> String?,
    onSend: (String, JSONObject?) -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
    onOpenUpgrade: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Every conversation, and every retry, begins in Starting.
    val state = remember { mutableStateOf(VoiceState.Starting) }
    val muted = remember { mutableStateOf(false) }
    val interrupted = remember { mutableStateOf(false) }
    val hearing = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val transcript = remember { mutableStateOf("") }
    val planHint = remember { mutableStateOf(false) }
    val amplitude = remember { mutableFloatStateOf(0f) }
    val history = remember { mutableStateListOf<HistoryEntry>() }
    val revision = remember { mutableIntStateOf(0) }
    var restartKey by remember { mutableIntStateOf(0) }
    // The replies are read by the server's voice (MessageQueue into a SpeechPlayer) while it is available and
    // unlocked, else by the device's (TextToSpeechSpeaker, EffectCallback kind 5); a server failure that ends its
    // queue hands the rest to the device and asks for the plan hint (ChatCallback kind 3).
    val serverSpeech = remember { mutableStateOf(ttsAvailable && !ttsLocked) }
    val speaker = remember { TextToSpeechSpeaker() }
    // Keyed on the remembered speaker, so this effect runs once for the life of the dialog and is
    // disposed when the dialog leaves composition.
    DisposableEffect(speaker, EffectCallback(context, 5, speaker) as DisposableEffectScope.() -> DisposableEffectResult)
    // The player is given a "speech" folder under the app's cache directory.
    val player = remember { SpeechPlayer(File(context.cacheDir, "speech")) }
    // Built once per dialog. It captures the dialog's coroutine scope, turns each text into audio
    // through the api and hands the audio to player::playAudio.
    val queue = remember {
        MessageQueue(
            scope, { text -> SpeechSynthesisHelper.synthesizeSpeech(api, text) }, player::playAudio, { true },
            UiCallbacks(mutableStateOf<Any?>(ChatCallback(serverSpeech, planHint, speaker)), 1),
        )
    }
    DisposableEffect(queue, EffectCallback(queue, 4, player) as DisposableEffectScope.() -> DisposableEffectResult)
    // Changing restartKey (the retry after an error) starts the loop again.
    LaunchedEffect(restartKey) {
        // VoiceInputFlow(...) returns a function that is called with the effect's coroutine scope.
        // Leaving composition or a new restartKey cancels that run before a new one starts.
        VoiceInputFlow(
            method, context, language, amplitude, maxRecordSeconds, api, assistantIds, onSend, speaker, queue, onCancel,
            reply, busy, error, errorMessage, interrupted, state, hearing, transcript, muted, muted, revision, history,
            revision, serverSpeech,
        )(this)
    }
    // rememberUpdatedState gives the screen a single State whose value is always the latest
    // lambda. The message and state are reset before restartKey changes, so the screen shows
    // start-up at once instead of the old error.
    val retry = rememberUpdatedState<() -> Unit> {
        errorMessage.value = ""
        state.value = VoiceState.Starting
        restartKey++
    }
    // A newer revision stops the reply being waited for or spoken, and the loop listens again.
    val interrupt = rememberUpdatedState<() -> Unit> { revision.intValue++ }
    // Not using the platform default width lets the dialog fill the screen, and
    // decorFitsSystemWindows = false lets it draw behind the system bars.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        // The title names the screen to accessibility services.
        Box(Modifier.semantics { paneTitle = title }) {
            drawVoiceChatScreen(
                history, transcript, amplitude, serverSpeech.value || speaker.isReady.value, true, ttsLocked, "",
                onDismiss, onOpenUpgrade, state, muted, interrupted, hearing, errorMessage, planHint, retry, interrupt,
            )
        }
    }
}

/**
 * An entry whose id is already present is replaced in place, keeping its position; otherwise the
 * entry is appended. Only the first entry with that id is replaced. For example, with eight
 * entries and a new id, the list grows to nine and the oldest entry is dropped.
 */
fun upsertHistory(
    list: SnapshotStateList<HistoryEntry>,
    id: String,
    user: Boolean,
    text: String,
) {
    val index = list.indexOfFirst { it.id == id }
    val next = HistoryEntry(id, text, user)
    if (index >= 0) list[index] = next else list += next
    // A loop rather than a single removal, so a list that was already over eight before the call
    // is also trimmed down to eight from the front.
    while (list.size > 8) list.removeAt(0)
}
