/*
 * Holds the composer's option states and the model picker that changes them.
 * rememberComposerOptions builds ComposerOptions once per composition, and the send path reads it.
 * ModelMenu lists the text models and hands a pick to ChatInputCallback. WritingPrompts fills the
 * field from a built-in prompt on an empty new conversation. The ChatConversation extensions give
 * these callers their names for the error, the send and the streaming flag.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.content.PickableModel
import app.lima.theme.AppChip
import app.ui.helpers.ModelPickerComponents
import org.json.JSONObject

/**
 * The composer's options that SendMessageAction puts in SendMessage's body: the model (ListModels through
 * loadModels), the search mode (ActionRunner2 kind 0 reads the stored one), deep research, deep think and its
 * effort, study mode and answer from my documents.
 */
internal class ComposerOptions(context: Context) {
    /**
     * Private app preferences, handed to ActionRunner2 so the search mode it reads comes from
     * storage.
     */
    val prefs = context.getSharedPreferences("lima_preferences", Context.MODE_PRIVATE)
    val models = mutableStateOf<List<JSONObject>>(emptyList())
    val modelId = mutableStateOf("")
    /**
     * ActionRunner2 kind 0 must return a MutableIntState, or this cast throws when the options are
     * built.
     */
    val searchMode = ActionRunner2("", 0, prefs)() as MutableIntState
    val research = mutableStateOf(false)
    val deepThink = mutableStateOf(false)
    val effort = mutableStateOf("")
    val studyMode = mutableStateOf(false)
    /**
     * Answering from the user's documents starts on; the other switches start off.
     */
    val documents = mutableStateOf(true)
    val freeMode = mutableStateOf(false)
    val pickerOpen = mutableStateOf(false)
    val searchOpen = mutableStateOf(false)
    /**
     * The model is looked up by id on every read, so it is null until models load or when modelId
     * matches none of them.
     */
    val model: JSONObject? get() = models.value.firstOrNull { it.optString("id") == modelId.value }
}

@Composable
internal fun rememberComposerOptions(): ComposerOptions {
    val context = LocalContext.current
    // Remembered with no keys, so the same options last for the composition even if the context
    // changes.
    return remember { ComposerOptions(context) }
}

/** ChatInputCallback kind 0's message for a locked model, and ChatConversation's way of showing it. */
fun ChatConversation.showMessage(text: String) {
    // Showing a message sets the conversation's error, replacing any error already there.
    error = text
}

/** ModelLoadCoroutine's submitMessage: the message streamed through sendMessage, each frame handed to [onUpdate]. */
suspend fun ChatConversation.submit(message: JSONObject, onUpdate: (Any?) -> Unit, regenerate: Boolean) =
    sendMessage(message, { onUpdate(it); it }, regenerate)

/**
 * Only the streaming flag is set; isBusy also reads loading, so it can stay true after this sets
 * false.
 */
fun ChatConversation.setProcessing(value: Boolean) {
    streaming = value
}

/**
 * Absent keys read as empty strings or false, so a model without locked or free flags shows as
 * neither locked nor free.
 */
private fun JSONObject.pickable() = PickableModel(
    optString("id"), optString("displayNameFa"), optString("vendorNameFa"), optString("capability"), optString("aboutFa"),
    optBoolean("locked"), optBoolean("free"), optBoolean("supportsReasoning"), optString("iconUrl"),
)

/** The scan page's model chip and its menu (ModelMenu); a refused pick shows on [chat]. */
@Composable
internal fun ModelChip(options: ComposerOptions, chat: ChatConversation) = Box {
    // The chip shows the matched model's display name, or a fixed label when no model matches.
    AppChip(options.model?.optString("displayNameFa") ?: "مدل", options.pickerOpen.value) { options.pickerOpen.value = true }
    // An empty attachments list is remembered here, so picks from this chip are checked against no
    // attachments.
    ModelMenu(options, chat, remember { mutableStateOf(emptyList()) })
}

/**
 * The model picker that the composer's model chip opens (options.pickerOpen): the listed text models, each
 * picked through the first commit's ChatInputCallback kind 0 (a locked model or one that cannot read the
 * attachments is refused with its message).
 */
@Composable
internal fun ModelMenu(options: ComposerOptions, chat: ChatConversation, attachments: MutableState<List<JSONObject>>) = Box {
    // The callback gets the same pickerOpen, models, modelId, freeMode and effort states, so
    // whatever it changes on a pick lands where the composer reads.
    val onPick = ChatInputCallback(chat, options.pickerOpen, options.models, attachments, options.modelId, options.freeMode, options.effort)
    DropdownMenu(options.pickerOpen.value, { options.pickerOpen.value = false }) {
        // Only models whose capability is CAPABILITY_TEXT are listed, and the current one is
        // marked by matching ids.
        options.models.value.filter { it.optString("capability") == "CAPABILITY_TEXT" }.forEach { m ->
            ModelPickerComponents.PickableItem(m.pickable(), m.optString("id") == options.modelId.value) { onPick(m.pickable()) }
        }
    }
}

/** The built-in prompts PromptChips shows: AssistantUtils.writingPrompts (label, prompt, icon). */
internal val ActionMenuContent get() = AssistantUtils.writingPrompts

/** A new conversation's writing prompts (PromptChips, with no prompts of its own), while its field is empty: a prompt starts the field. */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
internal fun WritingPrompts(chat: ChatConversation, input: MutableState<String>, studyMode: Boolean) {
    // The prompts show only on an empty new conversation: any message, any typed text or study
    // mode hides them.
    if (chat.messages.isNotEmpty() || input.value.isNotEmpty() || studyMode) return
    androidx.compose.foundation.layout.FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // PromptChips gets no prompts of its own, and a tapped prompt replaces the field's text.
        PromptChips(emptyList(), app.lima.theme.LimaColors.current) { input.value = it }
    }
}
