/*
 * Builds the chat composer for one conversation. It registers the activity-result launchers the
 * composer needs: the document picker, dictation and two permission requests. It loads an
 * assistant's starters and settings whenever the assistant id changes, and hands the screen's
 * shared states to ChatContent. The caller owns the input, busy, request text and document states,
 * together with ComposerOptions, VoiceKit and ComposerStates, so the message list and the composer
 * read and write the same objects. On every recomposition it derives the reasoning efforts and the
 * sendable flag, and it replaces voice.reply with a fresh VoiceTurnSender.
 */
package app.chat

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.auth.StateUpdater
import app.config.ChatConfig
import app.media2.RpcClient
import org.json.JSONObject

/**
 * The composer of a conversation: the first commit's ChatContent (RecordingItem, under the name ChatScreen,
 * with its send, stop, retry, option, attachment and voice callbacks), built from the conversation screen's
 * states in the slots its callees read them from.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun ConversationComposer(
    rpc: RpcClient,
    conversation: ChatConversation,
    input: MutableState<String>,
    busy: MutableState<Boolean>,
    requestText: MutableState<String>,
    documents: MutableState<List<JSONObject>>,
    options: ComposerOptions,
    voice: VoiceKit,
    states: ComposerStates,
    projectId: String?,
    assistantId: String?,
    onBack: () -> Unit,
) {
    // The context is captured during composition because the picker's callback runs outside it,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // The scope is tied to this composable's place in the composition, so uploads launched on it
    // from the picker are cancelled when the composer leaves.
    val scope = rememberCoroutineScope()
    // The system picker's documents and images go up as the composer's chips (UriPickHandler).
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) {
        // A new UriPickHandler is built for each result, so it sees the documents and usage states
        // as they are when the picker returns.
        UriPickHandler(voice.transcribing, context, true, rpc, conversation, true, documents, scope, states.usage).invoke(it)
    }
    // The dictation result is written into the input field through StateUpdater, and the cast lets
    // the String state fill the Any? slot the updater takes.
    val dictation = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        StateUpdater(input as MutableState<Any?>, 1).invoke(it)
    }
    val recordPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        // The first commit's permission callback (ChartDrawer kind 0).
        ChartDrawer(conversation, voice.recorder, voice.method.value, voice.recordMethod, voice.recording, 0).invoke(granted)
    }
    // This is a second, separate permission request, and its answer goes to VoiceSettingCallback
    // together with the voice conversation's open state.
    val voicePermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        VoiceSettingCallback(conversation, voice.conversationOpen, 0).invoke(it)
    }
    // A conversation started with an assistant takes its starters (the composer's suggestions) and, while
    // new, its model and effort.
    LaunchedEffect(assistantId) {
        // The effect is keyed on assistantId, so it runs once on entry and again only when the id
        // changes, not on every recomposition.
        AssistantLoader(assistantId.orEmpty(), conversation, conversation.conversationId, rpc, states.starters,
            options.modelId as MutableState<String?>, options.deepThink, options.effort as MutableState<String?>).load()
    }
    val model = options.model
    // Reads the selected model's reasoningEfforts array as strings: for example ["low","high"]
    // becomes listOf("low","high"), and with no model or no array the list is empty.
    val efforts = model?.optJSONArray("reasoningEfforts")?.let { a -> List(a.length()) { a.optString(it) } }.orEmpty()
    // Sending needs text that is not only whitespace or at least one attached document: "  " with
    // no documents is not sendable, while an empty input with one document is.
    val sendable = input.value.isNotBlank() || documents.value.isNotEmpty()
    // This is rebuilt on every recomposition, so the voice reply carries the effort value current
    // at that moment along with the live option states.
    voice.reply = VoiceTurnSender(
        false, options.effort.value, conversation, projectId, options.modelId as MutableState<String?>, options.deepThink,
        options.searchMode, options.documents as MutableState<Boolean?>, {}, requestText, scope, voice.busy,
    )
    // ChatContent returns a composable lambda that is invoked at once with the current composer,
    // and states.flag fills two of its slots, so those two share one state.
    ChatContent(
        conversation, false, "", options.model, false, voice.method.value as String?, true, true, context, voicePermission,
        conversation.messages.isEmpty(), input, sendable, efforts, options.effort.value, options.deepThink, options.effort, picker, scope, rpc,
        documents, voice.clip, voice.duration, options.searchMode, options.research, options.prefs, options.studyMode,
        options.documents, voice.recorder, voice.recordMethod as MutableState<Any?>, dictation, recordPermission,
        states.flag, states.flag, states.text, states.counter, options.modelId, options.effort.value, projectId.orEmpty(),
        assistantId.orEmpty(), requestText, states.sending, states.response, {}, states.focused, voice.transcribing, busy,
        states.params, options.models as MutableState<List<Any?>>, voice.settings as MutableState<JSONObject?>,
        voice.recording, states.usage, options.searchOpen, voice.conversationOpen, states.starters, options.pickerOpen, states.errors,
        "OFF", onBack, {},
    )(currentComposer, 0)
}

/** The send's states that the composer and the message rows (edit, regenerate) share, and the composer's own. */
internal class ComposerStates {
    val flag = mutableStateOf(false)
    val text = mutableStateOf("")
    val counter = androidx.compose.runtime.mutableIntStateOf(0)
    val sending = mutableStateOf(false)
    val response = mutableStateOf("")
    val focused = mutableStateOf(false)
    val params = mutableStateOf(false)
    /**
     * Null until set, and the same state object is handed to both the picker handler and
     * ChatContent.
     */
    val usage = mutableStateOf<Pair<String, Long>?>(null)
    val errors = ChatConfig()
    /** The assistant the conversation was started with (AssistantLoader): its starters are the composer's suggestions. */
    val starters = mutableStateOf<JSONObject?>(null)
}
