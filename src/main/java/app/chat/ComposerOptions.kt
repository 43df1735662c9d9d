package app.chat

import android.content.Context
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.content.PickableModel
import app.lima.theme.AppChip
import app.lima.theme.AppTypography
import app.lima.theme.MenuItem
import app.media2.RpcClient
import app.ui.convertToPersianLayout
import app.ui.helpers.ModelPickerComponents
import app.ui.typedInEnglishLayout
import org.json.JSONObject

/**
 * The composer's options that SendMessageAction puts in SendMessage's body: the model (ListModels through
 * loadModels), the search mode (ActionRunner2 kind 0 reads the stored one), deep research, deep think and its
 * effort, study mode and answer from my documents.
 */
internal class ComposerOptions(context: Context) {
    val prefs = context.getSharedPreferences("lima_preferences", Context.MODE_PRIVATE)
    val models = mutableStateOf<List<JSONObject>>(emptyList())
    val modelId = mutableStateOf("")
    val searchMode = ActionRunner2("", 0, prefs)() as MutableIntState
    val research = mutableStateOf(false)
    val deepThink = mutableStateOf(false)
    val effort = mutableStateOf("")
    val studyMode = mutableStateOf(false)
    val documents = mutableStateOf(true)
    val freeMode = mutableStateOf(false)
    val pickerOpen = mutableStateOf(false)
    val searchOpen = mutableStateOf(false)
    val model: JSONObject? get() = models.value.firstOrNull { it.optString("id") == modelId.value }
}

@Composable
internal fun rememberComposerOptions(rpc: RpcClient): ComposerOptions {
    val context = LocalContext.current
    val options = remember { ComposerOptions(context) }
    LaunchedEffect(options) { runCatching { loadModels(options.models, options.modelId, rpc) } }
    return options
}

/** ChatInputCallback kind 0's message for a locked model, and ChatConversation's way of showing it. */
fun ChatConversation.showMessage(text: String) {
    error = text
}

/** ModelLoadCoroutine's submitMessage: the message streamed through sendMessage, each frame handed to [onUpdate]. */
suspend fun ChatConversation.submit(message: JSONObject, onUpdate: (Any?) -> Unit, regenerate: Boolean) =
    sendMessage(message, { onUpdate(it); it }, regenerate)

fun ChatConversation.setProcessing(value: Boolean) {
    streaming = value
}

/**
 * The model pick as ChatInputCallback kind 0 makes it (that file stays out until its voice and upload kinds
 * compile): a locked model shows the plan message, attachments the model cannot read refuse it, otherwise it is
 * picked, a non-free model turns free mode off and an effort it does not list is cleared.
 */
private fun pick(options: ComposerOptions, showMessage: (String) -> Unit, attachments: List<JSONObject>, model: PickableModel) {
    options.pickerOpen.value = false
    if (model.locked) return showMessage("این مدل در پلن فعلی شما نیست؛ برای استفاده، طرح را ارتقا دهید.")
    val info = options.models.value.firstOrNull { it.optString("id") == model.id }
    val modalities = info?.optJSONArray("inputModalities")?.let { a -> List(a.length()) { a.optString(it) } }.orEmpty()
    if (attachments.any { it.optString("type") == "image" } && "image" !in modalities) return showMessage("پیوست تصویری دارید؛ مدل باید تصویر بفهمد.")
    if (attachments.any { it.optString("type") == "document" } && "file" !in modalities) return showMessage("سند پیوست دارید؛ این مدل فایل نمی\u200cپذیرد.")
    options.modelId.value = model.id
    if (!model.free) options.freeMode.value = false
    val efforts = info?.optJSONArray("reasoningEfforts")?.let { a -> List(a.length()) { a.optString(it) } }.orEmpty()
    if (options.effort.value !in efforts) options.effort.value = ""
}

private fun JSONObject.pickable() = PickableModel(
    optString("id"), optString("displayNameFa"), optString("vendorNameFa"), optString("capability"), optString("aboutFa"),
    optBoolean("locked"), optBoolean("free"), optBoolean("supportsReasoning"), optString("iconUrl"),
)

/** The model chip and its menu of the listed text models, picked as [pick] does; its refusals go to [showMessage]. */
@Composable
internal fun ModelChip(options: ComposerOptions, attachments: List<JSONObject>, showMessage: (String) -> Unit) = Box {
    AppChip(options.model?.optString("displayNameFa") ?: "مدل", options.pickerOpen.value) { options.pickerOpen.value = true }
    DropdownMenu(options.pickerOpen.value, { options.pickerOpen.value = false }) {
        options.models.value.filter { it.optString("capability") == "CAPABILITY_TEXT" }.forEach { m ->
            ModelPickerComponents.PickableItem(m.pickable(), m.optString("id") == options.modelId.value) { pick(options, showMessage, attachments, m.pickable()) }
        }
    }
}

/**
 * The composer's keyboard-layout hint and option chips: model, search mode (auto, always, off, deep research), deep think or the model's
 * efforts, study mode with its prompts, answer from my documents, and the writing prompts of an empty new chat.
 */
@Composable
internal fun ComposerOptionsRow(options: ComposerOptions, chat: ChatConversation, input: MutableState<String>, attachments: List<JSONObject>) {
    val model = options.model
    Column {
        // RecordingItem's keyboard-layout hint, while the preference asks for it (its default).
        if (options.prefs.getString("layout_fix_mode", "SUGGEST") == "SUGGEST" && typedInEnglishLayout(input.value)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("به\u200cنظر می\u200cرسد با صفحه\u200cکلید انگلیسی تایپ شده.", Modifier.weight(1f), style = AppTypography.caption)
                TextButton(onClick = { input.value = convertToPersianLayout(input.value) }) { Text("تبدیل به فارسی") }
            }
        }
        if (input.value.isEmpty()) {
            val prompts = if (options.studyMode.value) AssistantUtils.studyPrompts.map { it.first to it.third }
            else if (chat.messages.isEmpty()) AssistantUtils.writingPrompts.map { it.first to it.second } else emptyList()
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                prompts.forEach { (label, prompt) -> AppChip(label, false) { input.value = prompt } }
            }
        }
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            ModelChip(options, attachments) { chat.showMessage(it) }
            Box {
                val labels = listOf("خودکار", "همیشه", "خاموش")
                AppChip("جست‌وجو: " + if (options.research.value) "تحقیق عمیق" else labels[options.searchMode.intValue], options.searchOpen.value) { options.searchOpen.value = true }
                DropdownMenu(options.searchOpen.value, { options.searchOpen.value = false }) {
                    labels.forEachIndexed { mode, label ->
                        MenuItem(label, {
                            options.searchOpen.value = false
                            options.searchMode.intValue = mode
                            if (mode == 1) options.research.value = false
                            options.prefs.edit().putInt("search_mode_v2", mode).apply()
                        })
                    }
                    MenuItem("تحقیق عمیق", { options.searchOpen.value = false; options.research.value = !options.research.value })
                }
            }
            val efforts = model?.optJSONArray("reasoningEfforts")?.let { a -> List(a.length()) { a.optString(it) } }.orEmpty()
            if (efforts.isEmpty()) {
                AppChip("فکر عمیق", options.deepThink.value) { options.deepThink.value = !options.deepThink.value }
            } else {
                efforts.forEach { effort -> AppChip(effort, options.effort.value == effort) { options.effort.value = if (options.effort.value == effort) "" else effort } }
            }
            AppChip(if (options.studyMode.value) "حالت درس روشن است" else "حالت درس", options.studyMode.value) { options.studyMode.value = !options.studyMode.value }
            AppChip("پاسخ از سندهای من", options.documents.value) { options.documents.value = !options.documents.value }
        }
    }
}
