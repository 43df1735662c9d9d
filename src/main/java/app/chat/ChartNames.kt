/*
 * Gives the chart drawer and the voice permission callback the names they call. Theme colours,
 * chart geometry and the chart's fields are read through extension getters that return existing
 * members. startRecording forwards to AssistantUtils.startRecording after casting the star-typed
 * states to the String and Boolean states it takes. Nothing here holds state, and each getter
 * reads its receiver every time it is called.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.content.ChangeNumberAction
import app.lima.theme.LimaColors
import app.lima.theme.series1
import app.lima.theme.series2

// The names ChartDrawer gives the chart's parts and the voice recorder (its kinds: 0 the microphone
// permission's answer, any other the chart's drawing).

/** The voice recorder, as the permission callback holds it. */
typealias SpeechHost = VoiceRecorder

/** The palette the chart draws in, and its chart colours. */
typealias AppTheme = LimaColors
/**
 * The grid takes the border colour and the axes the muted foreground, so a theme change reaches
 * the chart with no chart code changed.
 */
val LimaColors.gridColor get() = border
val LimaColors.axisColor get() = mutedForeground
/**
 * The first two series take the theme's series1 and series2 extension colours, one each.
 */
val LimaColors.firstSeriesColor get() = series1
val LimaColors.secondSeriesColor get() = series2

/** The chart's geometry; a category's slot is its width. */
typealias ChartScale = app.content.ChartScale
/**
 * A category's slot and its width are one value, so changing the width changes the slot.
 */
val ChartScale.slotWidth get() = categoryWidth

/** The chart (type, its series as items, its category labels). */
typealias ChartSeries = ChangeNumberAction
/**
 * The chart's type is its kind string, read fresh on each access.
 */
val ChangeNumberAction.type: String get() = kind
val ChangeNumberAction.items get() = series

/** AssistantUtils.startRecording with the permission callback's states: the transcript and the recording flag. */
@Suppress("UNCHECKED_CAST")
fun startRecording(host: SpeechHost, initialTranscript: String, chat: ConversationViewModel, transcript: MutableState<*>, recording: MutableState<*>) =
    AssistantUtils.startRecording(host, initialTranscript, chat, transcript as MutableState<String>, recording as MutableState<Boolean>)
