/*
 * Adapts the chat screen's pieces to the names and compiled call shapes ChatContent uses.
 * Extension reads expose the conversation's streaming and cancelling flags as State, and
 * ChatScreen forwards every argument to AssistantUtils.RecordingItem. Small function classes each
 * hold the states that one button or menu changes. The classes share MutableState objects handed
 * in by their caller, so a change made by one (deep think, effort, research, recording) is seen by
 * the composer reading the same state. Heavier work runs only through the actions they build,
 * AssistantSaveOrVoiceTask and RetryAction.
 */
package app.chat

import android.Manifest
import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.material3.Text
import app.chat.ui.ChatUi
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import app.media2.RpcClient
import app.ui.helpers.composeIn
import java.io.File
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** The chat model's reads under the names ChatContent calls them by. */
val ChatConversation.isSending: State<Boolean> get() = derivedStateOf { streaming }
/** A stop under way (the composer's stop button waits for it). */
val ChatConversation.isLoadingHistory: State<Boolean> get() = derivedStateOf { cancelling }
/** The composer's notice banner (RecordingItem's label); the conversation holds none. */
val ChatConversation.currentChatId: State<String?> get() = mutableStateOf(null)
/**
 * Either flag alone makes the conversation busy, so isBusy is false only when neither streaming
 * nor loading is set.
 */
fun ChatConversation.isBusy(): Boolean = streaming || loading

/** The recorder under the name ChatContent gives it (FeatureSubmitAction's recorder). */
typealias FileUploader = VoiceRecorder

/** The attach button's picker (documents and images). */
typealias PickMediaAction = MimeTypeFilterAction

/** The image picker, or the notice that the model reads no images. */
typealias CapabilityAction = ImageSendAction

/** The search mode's pick, kept under search_mode_v2 (ChatCallback case 1). */
internal typealias ModelPreferenceHandler = ChatCallback

/** The field's text, clearing a shown error (VoiceSettingCallback's text form). */
typealias InputChangeHandler = VoiceSettingCallback

/**
 * ChatContent's ChatScreen is the composer RecordingItem under another name (the same 55 parameters in
 * the same order), called in compiled form: the Composer and the six change masks passed by hand.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ChatScreen(
    text: String, onTextChange: (String) -> Unit, isFocused: Boolean, onFocusChanged: (Boolean) -> Unit,
    items: List<JSONObject>, file: File?, durationMs: Int, isLoading: Boolean, isReadOnly: Boolean, isSending: Boolean,
    errorMessage: String?, onEditModel: (() -> Unit)?, showBadge: Boolean, showFooter: Boolean, modelJson: JSONObject?,
    index: Int, indexSlot: Int, isPlaying: Boolean, showThinking: Boolean, isThinking: Boolean, thoughts: List<String>,
    thoughtText: String, onThoughtClick: (Boolean) -> Unit, isStarred: Boolean, showSources: Boolean, showEnd: Boolean,
    isEnd: Boolean, subtitle: String, label: String?, showResend: Boolean, showPreview: Boolean, onPreview: () -> Unit,
    onItemClick: (Any?) -> Unit, onDeleteVoice: () -> Unit, onItemAction: (Int) -> Unit, onRetryClick: (Int) -> Unit,
    onFooter: () -> Unit, enabledFlag: Boolean, onSend: () -> Unit, onSettings: () -> Unit, isLearning: Boolean,
    onStudyModeClick: () -> Unit, onSourcesClick: () -> Unit, onAuxiliaryAction: () -> Unit, onVoiceClick: () -> Unit,
    onModelClick: () -> Unit, onEmptyStateClick: (() -> Unit)?, onPrimaryAction: () -> Unit, onSecondaryAction: () -> Unit,
    onReconnect: () -> Unit, showDivider: Boolean, extras: List<String>, onExtraClick: (String) -> Unit,
    content: ComposableLambda, progressMs: Long,
    composer: Composer, changed: Int, changed1: Int, changed2: Int, changed3: Int, changed4: Int, changed5: Int,
) = composeIn(composer) {
    // Arguments go over in the same order. onThoughtClick and onRetryClick are cast to the lambda
    // types RecordingItem declares at those places. content is wrapped in a plain lambda that
    // invokes the compiled ComposableLambda with the current composer and a change mask of 0. The
    // six change masks are not passed on.
    AssistantUtils.RecordingItem(
        text, onTextChange, isFocused, onFocusChanged, items, file, durationMs, isLoading, isReadOnly, isSending,
        errorMessage, onEditModel, showBadge, showFooter, modelJson, index, indexSlot, isPlaying, showThinking, isThinking,
        thoughts, thoughtText, onThoughtClick as (String) -> Unit, isStarred, showSources, showEnd, isEnd, subtitle, label,
        showResend, showPreview, onPreview, onItemClick, onDeleteVoice, onItemAction,
        onRetryClick as (Boolean) -> Unit, onFooter, enabledFlag, onSend, onSettings, isLearning, onStudyModeClick,
        onSourcesClick, onAuxiliaryAction, onVoiceClick, onModelClick, onEmptyStateClick, onPrimaryAction,
        onSecondaryAction, onReconnect, showDivider, extras, onExtraClick, { content.invoke(androidx.compose.runtime.currentComposer, 0) }, progressMs,
    )
}

/** What shows under the composer when it has no hint or status (kind 0): the conversation's error (a refused send, a failed step). */
@Suppress("UNUSED_PARAMETER")
class TopBarContent(
    private val rpc: RpcClient,
    private val conversation: ChatConversation,
    private val onBack: () -> Unit,
    private val onOpenMenu: () -> Unit,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * The RPC client, both callbacks and kind are kept but never read; only the conversation's
     * error decides what shows.
     */
    override fun invoke(composer: Composer, changed: Int) = composeIn(composer) {
        // With no error nothing is drawn; otherwise the text uses the theme's destructive colour
        // and the small body style.
        conversation.error?.let { Text(it, color = LimaColors.current.destructive, style = AppTypography.bodySmall) }
    }
}

/** The voice conversation (kind 0): opened at once with the microphone permission, else asked for it first. */
class LaunchFeatureAction(
    private val context: Context,
    private val launcher: c.h,
    private val open: MutableState<Any?>,
    @Suppress("unused") private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // A check result of 0 is the platform's granted value, so the voice screen opens at once.
        // Otherwise the launcher asks for RECORD_AUDIO and open is left unchanged here.
        if (ChatUi.checkPermissionCompat(context, Manifest.permission.RECORD_AUDIO) == 0) open.value = true
        else (launcher as androidx.activity.result.ActivityResultLauncher<String>).launch(Manifest.permission.RECORD_AUDIO)
    }
}

/** The effort menu's pick (null off, "" auto, or an effort): the effort is kept, and deep think is on unless off and the model does not always think. */
class OptionsToggleHandler(
    private val alwaysThinks: Boolean,
    private val deepThink: MutableState<Boolean>,
    private val effort: MutableState<String>,
) : (Any?) -> Unit {
    /**
     * A null pick is stored as an empty effort, the same as auto, so only deepThink tells off from
     * auto. With alwaysThinks false, null gives effort "" and deepThink false, "" gives effort ""
     * and deepThink true, and any other string is kept with deepThink true. With alwaysThinks
     * true, deepThink is always true. A value that is not a String makes the cast throw.
     */
    override fun invoke(value: Any?) {
        effort.value = value as String? ?: ""
        deepThink.value = alwaysThinks || value != null
    }
}

/** The deep-think button: flips deep think, unless the model always thinks. */
class OptionsDismissAction(private val deepThink: MutableState<Boolean>, private val alwaysThinks: Boolean) : () -> Unit {
    override fun invoke() {
        // For a model that always thinks, the button leaves deep think as it is.
        if (!alwaysThinks) deepThink.value = !deepThink.value
    }
}

/** The search menu's deep-research switch. */
class ModelSelectHandler(private val research: MutableState<Boolean>, @Suppress("unused") private val searchMode: MutableIntState) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The value must be a Boolean or the cast throws. searchMode is held but never changed, so
        // switching research keeps the search mode.
        research.value = value as Boolean
    }
}

/**
 * The microphone (AssistantSaveOrVoiceTask's voice variant): dictation through [dictation] for the device
 * method, else a recording behind the microphone permission that handleRecordedFile ends, transcribes into
 * [input] or keeps as a voice message.
 */
class FeatureSubmitAction(
    private val method: String?,
    private val dictation: c.h,
    private val conversation: ChatConversation,
    private val context: Context,
    private val permission: c.h,
    private val recording: MutableState<Boolean>,
    private val recorder: VoiceRecorder,
    private val recordMethod: MutableState<*>,
    private val clip: MutableState<File?>,
    private val duration: MutableIntState,
    private val transcribing: MutableState<Boolean>,
    private val rpc: RpcClient,
    private val input: MutableState<String>,
    private val scope: CoroutineScope,
    private val state: MutableState<*>,
) : () -> Unit {
    /**
     * Each press builds a new AssistantSaveOrVoiceTask of kind 0 and runs it at once, so nothing
     * carries over between presses except the MutableStates passed in. The star-typed states are
     * cast to the types its parameters declare. The named ones are paired by the keyword beside
     * each argument, not by the order of this class's fields.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = AssistantSaveOrVoiceTask(
        0, method, dictation as androidx.activity.result.ActivityResultLauncher<android.content.Intent>, conversation, context,
        permission as androidx.activity.result.ActivityResultLauncher<String>, recorder,
        nameState = recording as MutableState<Any?>, savingState = recordMethod as MutableState<String?>,
        doneState = clip as MutableState<Boolean>, emojiState = transcribing as MutableState<String?>, colorState = input,
        descriptionState = state as MutableState<String>, scope = scope, repository = rpc, flagState = duration,
    ).invoke()
}

/** Stop: the reply's generation (or research) is cancelled (RetryAction's stop). */
class StopGenerationAction(
    private val conversation: ChatConversation,
    @Suppress("unused") private val request: MutableState<String>,
    private val scope: CoroutineScope,
    private val state: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        // Stopping goes through RetryAction's kind 0 with the same conversation, scope and state;
        // request is never read.
        RetryAction(conversation, scope, state, 0).invoke()
    }
}
