/*
 * Renders the full-screen voice conversation as one composable. A bottom-aligned column holds the
 * latest message bubbles and the live transcript, a central block holds the orb, a status line and
 * an optional plan notice, and a row holds the call controls. Session state arrives as Compose
 * state holders, so reading their values during composition makes the screen recompose whenever
 * the session changes them. The mic button writes isMicMuted directly, while retry, interrupt, end
 * and plan actions go out through callbacks. Retry and interrupt are read from State at click
 * time, so the latest lambda runs.
 */
package app.chat

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.icons.ModelIcons
import app.lima.theme.AppTypography
import app.lima.theme.LocalLimaColors as LocalAppColors
import app.lima.theme.AppTextButton
import app.lima.theme.text

/**
 * Parameters are either plain values fixed for this composition or state holders. Only isMicMuted
 * is written here, and every other holder is only read.
 */
@Composable
internal fun drawVoiceChatScreen
    (
    recentMessages: SnapshotStateList<VoiceMessage>,
    transcript: MutableState<String>,
    visualizerState: MutableFloatState,
    isVoiceAvailable: Boolean,
    showPlanHint: Boolean,
    planHintPinned: Boolean,
    planName: String,
    onEndClick: () -> Unit,
    onOpenPlans: () -> Unit,
    voiceState: MutableState<VoiceState>,
    isMicMuted: MutableState<Boolean>,
    wasInterrupted: MutableState<Boolean>,
    isHearingSpeech: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    planHintRequested: MutableState<Boolean>,
    retryAction: State<() -> Unit>,
    interruptAction: State<() -> Unit>
) {
    // The outer column fills the screen inside the system bars and 24dp of padding, and stacks the
    // message area, the orb block and the control row in that order.
    val colors = LocalAppColors.current
    androidx.compose.foundation.layout.Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .systemBarsPadding()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives the message area all the height the orb block and control row leave
        // over. Alignment.Bottom in spacedBy packs the bubbles against its lower edge so the
        // newest sit just above the orb, and widthIn caps the area at 560dp on wide screens.
        Column(
            modifier = Modifier
                .weight(1f)
                .widthIn(max = 560.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom)
        ) {
            // Only the four most recent messages are shown.
            for (message in recentMessages.takeLast(4)) {
                // Keying by message id ties the remembered transition state to the message rather
                // than to its slot. When a fifth message arrives and the window shifts, the
                // existing bubbles keep their finished state and only the new id animates. Without
                // the key, the last slot would reuse an already-visible state and the new bubble
                // would appear with no animation.
                key(message.id) {
                    val visibleState = remember {
                        // Starting at false with target true makes AnimatedVisibility run the
                        // enter transition once, on first composition.
                        MutableTransitionState(false).apply { targetState = true }
                    }
                    // The bubble fades in and slides up over 300ms from a quarter of its height
                    // below, so an 80px bubble starts 20px lower. User messages align to the end
                    // edge and all others to the start edge.
                    androidx.compose.animation.AnimatedVisibility(
                        visibleState = visibleState,
                        modifier = Modifier.align(if (message.isUser) Alignment.End else Alignment.Start),
                        enter = fadeIn(tween(300)) + slideInVertically(tween(300)) { it / 4 }
                    ) {
                        VoiceMessageBubble(message, colors)
                    }
                }
            }
            // The in-progress transcript appears only while it is non-empty, beneath the bubbles
            // in muted text.
            if (transcript.value.isNotEmpty()) {
                Text(
                    text = transcript.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = colors.textMuted,
                    style = AppTypography.body
                )
            }
        }
        androidx.compose.foundation.layout.Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            drawVoiceOrb(voiceState.value, isMicMuted.value, visualizerState.floatValue)
            val state = voiceState.value
            val micMuted = isMicMuted.value
            val interrupted = wasInterrupted.value
            val hearing = isHearingSpeech.value
            val error = errorMessage.value
            // Status line for the current phase of the voice session.
            val statusText = when (state) {
                VoiceState.Starting -> "\u062f\u0631 \u062d\u0627\u0644 \u0631\u0648\u0634\u0646 \u06a9\u0631\u062f\u0646 \u0645\u06cc\u06a9\u0631\u0648\u0641\u0648\u0646\u2026"
                // While listening, the checks run in priority order: a muted mic wins over an
                // interruption, which wins over detected speech. With none of them set, the idle
                // listening line shows.
                VoiceState.Listening -> when {
                    micMuted -> "\u0645\u06cc\u06a9\u0631\u0648\u0641\u0648\u0646 \u062e\u0627\u0645\u0648\u0634 \u0627\u0633\u062a"
                    interrupted -> "\u0642\u0637\u0639 \u0634\u062f\u061b \u0628\u0641\u0631\u0645\u0627\u06cc\u06cc\u062f\u2026"
                    hearing -> "\u0645\u06cc\u200c\u0634\u0646\u0648\u0645\u2026"
                    else -> "\u06af\u0648\u0634 \u0645\u06cc\u200c\u062f\u0647\u0645\u061b \u0635\u062d\u0628\u062a \u06a9\u0646\u06cc\u062f"
                }
                VoiceState.Transcribing -> "\u062f\u0631 \u062d\u0627\u0644 \u0641\u0647\u0645\u06cc\u062f\u0646\u2026"
                VoiceState.Thinking -> "\u062f\u0631 \u062d\u0627\u0644 \u0641\u06a9\u0631 \u06a9\u0631\u062f\u0646\u2026"
                // The speaking line depends on isVoiceAvailable, in step with the notice shown
                // below when voice is unavailable.
                VoiceState.Speaking ->
                    if (isVoiceAvailable) {
                        "\u062f\u0631 \u062d\u0627\u0644 \u067e\u0627\u0633\u062e \u062f\u0627\u062f\u0646\u2026"
                    } else {
                        "\u067e\u0627\u0633\u062e \u0631\u0648\u06cc \u0635\u0641\u062d\u0647 \u0627\u0633\u062a"
                    }
                // An empty errorMessage falls back to a fixed default line, so the Error state
                // never shows a blank status.
                VoiceState.Error -> error.ifEmpty {
                    "\u0645\u0634\u06a9\u0644\u06cc \u067e\u06cc\u0634 \u0622\u0645\u062f\u061b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f."
                }
            }
            // A polite live region lets accessibility services announce each status change without
            // cutting off speech already in progress.
            Text(
                text = statusText,
                modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                color = colors.text,
                textAlign = TextAlign.Center,
                style = AppTypography.title
            )
            // The voice-unavailable notice is hidden in Error so the error status stands alone.
            // The plan hint nested inside can show only when this notice does.
            if (!isVoiceAvailable && voiceState.value != VoiceState.Error) {
                Text(
                    text = "\u0627\u06cc\u0646 \u062f\u0633\u062a\u06af\u0627\u0647 \u0635\u062f\u0627\u06cc \u0641\u0627\u0631\u0633\u06cc \u0646\u062f\u0627\u0631\u062f\u061b \u067e\u0627\u0633\u062e\u200c\u0647\u0627 \u0631\u0648\u06cc \u0635\u0641\u062d\u0647 \u0646\u0648\u0634\u062a\u0647 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f.",
                    color = colors.textMuted,
                    textAlign = TextAlign.Center,
                    style = AppTypography.caption
                )
                // The hint needs showPlanHint plus either the pinned flag or the requested flag.
                // Its text includes planName when that is non-empty and uses generic wording
                // otherwise.
                if (showPlanHint && (planHintPinned || planHintRequested.value)) {
                    Text(
                        text =
                            if (planName.isNotEmpty()) {
                                "\u0628\u0627 \u067e\u0644\u0646 " + planName +
                                    "\u060c \u067e\u0627\u0633\u062e\u200c\u0647\u0627 \u0628\u0627 \u0635\u062f\u0627 \u062e\u0648\u0627\u0646\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f."
                            } else {
                                "\u0628\u0627 \u0627\u0631\u062a\u0642\u0627\u06cc \u067e\u0644\u0646\u060c \u067e\u0627\u0633\u062e\u200c\u0647\u0627 \u0628\u0627 \u0635\u062f\u0627 \u062e\u0648\u0627\u0646\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f."
                            },
                        color = colors.textMuted,
                        textAlign = TextAlign.Center,
                        style = AppTypography.caption
                    )
                    // onEndClick runs before onOpenPlans, so the end-of-session callback always
                    // comes before the plans callback.
                    AppTextButton(
                        text = "\u067e\u0644\u0646\u200c\u0647\u0627 \u0631\u0627 \u0628\u0628\u06cc\u0646\u06cc\u062f",
                        onClick = {
                            onEndClick()
                            onOpenPlans()
                        },
                        style = AppTypography.label
                    )
                }
            }
        }
        Row(
            modifier = Modifier.padding(top = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The mic toggle flips isMicMuted directly, which also recomposes the orb and the
            // status line. It shows as active while muted, its description names the opposite
            // action, and it is disabled during Starting.
            drawIconButton(
                icon = ModelIcons.Mic,
                description =
                    if (isMicMuted.value) {
                        "\u0631\u0648\u0634\u0646 \u06a9\u0631\u062f\u0646 \u0645\u06cc\u06a9\u0631\u0648\u0641\u0648\u0646"
                    } else {
                        "\u062e\u0627\u0645\u0648\u0634 \u06a9\u0631\u062f\u0646 \u0645\u06cc\u06a9\u0631\u0648\u0641\u0648\u0646"
                    },
                active = isMicMuted.value,
                enabled = voiceState.value != VoiceState.Starting,
                onClick = { isMicMuted.value = !isMicMuted.value }
            )
            // In Error the retry control takes the stop control's slot, so exactly one of the two
            // is shown.
            if (voiceState.value == VoiceState.Error) {
                drawIconButton(
                    icon = ModelIcons.Refresh,
                    description = "\u062f\u0648\u0628\u0627\u0631\u0647",
                    onClick = { retryAction.value() }
                )
            } else {
                // Interrupting is enabled only in Thinking and Speaking. In Starting, Listening
                // and Transcribing the button stays visible but disabled.
                drawIconButton(
                    icon = ModelIcons.Stop,
                    description = "\u0642\u0637\u0639 \u067e\u0627\u0633\u062e",
                    enabled = voiceState.value == VoiceState.Thinking ||
                        voiceState.value == VoiceState.Speaking,
                    onClick = { interruptAction.value() }
                )
            }
            // The end control is marked destructive and passes onEndClick straight through, unlike
            // the plan button, which also calls onOpenPlans.
            drawIconButton(
                icon = ModelIcons.CallEnd,
                description = "\u067e\u0627\u06cc\u0627\u0646 \u06af\u0641\u062a\u06af\u0648\u06cc \u0635\u0648\u062a\u06cc",
                destructive = true,
                onClick = onEndClick
            )
        }
    }
}
