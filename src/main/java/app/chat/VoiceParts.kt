/*
 * Builds the conversation screen's voice features. A VoiceKit holds the voice states, the
 * recorder, the speech player and the speech controller. rememberVoiceKit creates one kit per
 * conversation and ties its parts to the screen's lifetime. VoiceButtons draws the method menu,
 * the voice-message send button and the voice conversation dialog, and draws nothing until the
 * kit's settings state holds a value. rememberVoiceKit has to run before VoiceButtons is used,
 * because it is what gives the controller its speech queue. Small extensions expose the chat
 * model's streaming and error fields under the names the voice code uses.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.media2.RpcClient
import app.ui.helpers.UiHelpers
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.json.JSONObject
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/** What MessageQueue sends each queued text through (SynthesizeSpeech for read aloud). */
typealias SendFunction = suspend (String) -> Any?

/** A queued text with the request started for it, if any. */
class TextPart(val text: String, var job: Deferred<Result<Any?>>? = null)

/** The chat model's setters under the names the voice files call. */
fun ChatConversation.setError(message: String?) { error = message }
fun ChatConversation.setStreaming(value: Boolean) { streaming = value }
fun ChatConversation.hasDraft(): Boolean = hasDraft
/** The voice conversation's reads (AssistantMessageIds modes 1 and 2): whether a reply is under way, and the conversation's error. */
fun ChatConversation.currentState(): Boolean = streaming
/**
 * Each read of this property builds a new derived state over the error field.
 */
val ChatConversation.textState: State<String?> get() = derivedStateOf { error }

/** The recording's Base64 for a voice message (FileBase64Coroutine run on withContext's scope). */
@Suppress("UNCHECKED_CAST")
internal fun readVoiceData(file: File) = FileBase64Coroutine(file, null) as suspend CoroutineScope.() -> String

/**
 * The conversation screen's voice parts: the voice settings (GetVoiceSettings), the composer's recorder
 * states in the order AssistantSaveOrVoiceTask and handleRecordedFile use them, and the reply reader.
 */
class VoiceKit(val rpc: RpcClient, val conversation: ChatConversation, val input: MutableState<String>, context: Context) {
    /**
     * Null until the settings load writes it; VoiceButtons draws nothing while it is null.
     */
    val settings = mutableStateOf<Any?>(null)
    /**
     * Starts as the server method and is replaced by the settings' method once they arrive with a
     * non-empty one.
     */
    val method = mutableStateOf<Any?>("VOICE_METHOD_SERVER")
    val recording = mutableStateOf(false)
    val recordMethod = mutableStateOf("")
    /**
     * The kept recording. Its send button shows only while this is non-null and neither recording
     * nor transcribing is under way.
     */
    val clip = mutableStateOf<File?>(null)
    val transcribing = mutableStateOf(false)
    val busy = mutableStateOf(false)
    val duration = mutableIntStateOf(0)
    /**
     * Tested with == true, so only a Boolean true opens the voice conversation dialog.
     */
    val conversationOpen = mutableStateOf<Any?>(false)
    /** The voice conversation's send of a turn (VoiceTurnSender on the composer's options), set where they are. */
    lateinit var reply: VoiceTurnSender
    /**
     * Built on the application context, so the recorder does not hold on to the screen's context.
     */
    val recorder = VoiceRecorder(context.applicationContext)
    /**
     * All server clips go into a speech folder under the cache directory, every clip under one
     * fixed file name.
     */
    val speechPlayer = SpeechPlayer(File(context.cacheDir, "speech"))

    /** Server speech (SynthesizeSpeech) when the settings offer it unlocked; otherwise the device reads. */
    val controller = TextToSpeechController {
        (settings.value as? JSONObject)?.let { it.optBoolean("ttsAvailable") && !it.optBoolean("ttsLocked") } == true
    }
}

/**
 * Call once per screen, before VoiceButtons. It builds the kit for the conversation and ties the
 * speech engine, the speech queue and the recorder to the screen's lifetime through three
 * DisposableEffects.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun rememberVoiceKit(rpc: RpcClient, conversation: ChatConversation, input: MutableState<String>): VoiceKit {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on the conversation, so opening a different conversation gives a new kit with fresh
    // states, recorder and player.
    val kit = remember(conversation) { VoiceKit(rpc, conversation, input, context) }
    // The user's method, once the screen's opening has read the settings.
    LaunchedEffect(kit.settings.value) {
        (kit.settings.value as? JSONObject)?.optString("method")?.takeIf { it.isNotEmpty() }?.let { kit.method.value = it }
    }
    val controller = kit.controller
    // The device's engine in Persian (EffectCallback kind 3); the server's speech goes through MessageQueue into
    // SpeechPlayer, which kind 4 stops and frees when the screen leaves.
    DisposableEffect(kit, EffectCallback(context, 3, controller) as DisposableEffectScope.() -> DisposableEffectResult)
    // The queue synthesizes each text on the server and plays the audio with playAudio. Its third
    // argument runs ChatTasks kind 0 on the controller and answers true. Its fourth clears the
    // controller's current message id when called with a list.
    val queue = remember(kit) {
        MessageQueue(
            scope,
            { text -> SpeechSynthesisHelper.synthesizeSpeech(rpc, text) },
            kit.speechPlayer::playAudio,
            { ChatTasks(0, controller).invoke(); true },
            UiCallbacks(mutableStateOf<Any?>({ _: List<String> -> controller.setCurrentMessageId("") }), 1),
        )
    }
    DisposableEffect(queue) {
        // Assigned inside the effect, so the controller gets this queue as its player once the
        // composition commits, and again whenever the queue changes.
        controller.player = queue
        EffectCallback(queue, 4, kit.speechPlayer)(this) as DisposableEffectResult
    }
    // Keyed on the kit, so the recorder is released both when the screen leaves and when the kit
    // is replaced.
    DisposableEffect(kit) { onDispose { kit.recorder.release(false) } }
    return kit
}

/**
 * kit.method must hold one of these ids, because the menu button finds its label with first, which
 * throws when nothing matches.
 */
private val methods = listOf(
    "VOICE_METHOD_SERVER" to "متن از سرور",
    "VOICE_METHOD_BROWSER" to "گفتار دستگاه",
    "VOICE_METHOD_AUDIO" to "پیام صوتی",
)

/**
 * What the composer's voice buttons (RecordingItem's microphone, FeatureSubmitAction; its voice conversation
 * button, LaunchFeatureAction) leave to the screen: the voice method, the kept recording's send as a voice
 * message, the recording's limit, and the voice conversation (VoiceConversationDialog) once opened.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun VoiceButtons(kit: VoiceKit) {
    // The buttons show once the settings have said which method is the user's (or have failed), so a
    // method picked here is not replaced by theirs, and the voice conversation, which reads whether it
    // speaks the replies when it opens, opens with them in.
    if (kit.settings.value == null) return
    val scope = rememberCoroutineScope()
    val conversation = kit.conversation
    val menu = remember { mutableStateOf(false) }
    // A recording ends by itself after the settings' maxSeconds, as the microphone's second press ends it.
    LaunchedEffect(kit.recording.value) {
        // Keyed on the recording flag, so the block is cancelled and started again each time
        // recording starts or stops. The settings go in through retyped to fit the callee's
        // declared type.
        TimedRefreshCoroutine(
            kit.recording, retyped(kit.settings), kit.recorder, conversation, kit.recordMethod, kit.clip, kit.duration,
            kit.transcribing, kit.rpc, kit.input, scope, kit.busy,
        ).run()
    }
    Row {
        TextButton(onClick = { menu.value = true }) { Text(methods.first { it.first == kit.method.value }.second) }
        DropdownMenu(menu.value, { menu.value = false }) {
            methods.forEach { (id, label) ->
                DropdownMenuItem({ Text(label) }, {
                    menu.value = false
                    // The menu closes before VoiceSettingCallback kind 1 receives the picked id.
                    VoiceSettingCallback(conversation, kit.method, 1).invoke(id)
                })
            }
        }
        val clip = kit.clip.value
        if (clip != null && !kit.transcribing.value && !kit.recording.value) {
            // Disabled while a reply is streaming.
            TextButton(onClick = { sendVoiceMessage(kit, scope) }, enabled = !conversation.streaming) { Text("ارسال پیام صوتی") }
        }
    }
    if (kit.conversationOpen.value == true) {
        val settings = kit.settings.value as? JSONObject
        // maxSeconds falls back to 120 both when the key is missing and when the settings are not
        // a JSONObject. The language is always fa.
        VoiceConversationDialog(
            kit.rpc, kit.method.value as String, settings?.optInt("maxSeconds", 120) ?: 120, "fa",
            settings?.optBoolean("ttsAvailable") == true, settings?.optBoolean("ttsLocked") == true, "گفتگوی صوتی",
            assistantIds = AssistantMessageIds(conversation, 0) as () -> Set<String>,
            reply = app.auth.UiCallbacks(1, conversation) as (Set<String>) -> JSONObject?,
            busy = AssistantMessageIds(conversation, 1) as () -> Boolean,
            error = AssistantMessageIds(conversation, 2) as () -> String?,
            onSend = { text, voice -> kit.reply(text, voice) },
            onCancel = { RetryAction(conversation, scope, kit.busy, 0).invoke() },
            onDismiss = { kit.conversationOpen.value = false },
            onOpenUpgrade = {},
        )
    }
}

/** Sends the kept recording as a voice message (uploadVoiceMessage) with the field's text. */
private fun sendVoiceMessage(kit: VoiceKit, scope: CoroutineScope) {
    val conversation = kit.conversation
    // Each send gets a new request id and the field's text trimmed at both ends.
    val body = JSONObject().put("clientRequestId", UiHelpers.generateRequestId()).put("content", kit.input.value.trim())
    // A conversation without a server id yet sends its provisional id as newConversationId;
    // otherwise it sends its server id as conversationId, never both.
    if (conversation.conversationId.isEmpty()) body.put("newConversationId", conversation.provisionalId)
    else body.put("conversationId", conversation.conversationId)
    // A fresh state for each send, passed in two of the upload's argument slots.
    val sent = mutableStateOf("")
    AssistantUtils.launchRecording(scope, conversation, kit.busy) {
        AssistantUtils.uploadVoiceMessage(
            conversation, sent, mutableStateOf(false), kit.clip, kit.duration, {},
            kit.input, sent, mutableStateOf<List<Any?>>(emptyList()), body,
        )
        // The question stands on the server under its transcript; the list is read again with it.
        conversation.loadConversation()
    }
}

/** A state under the type a multi-purpose callee declares for the slot it fills. */
@Suppress("UNCHECKED_CAST")
private fun <T> retyped(state: MutableState<*>): MutableState<T> = state as MutableState<T>
