package app.assistant

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * The assistants page's composables and helpers under the holder the Java restart lambdas call them by
 * (AssistantUi.x with the composer and changed flags: DialogActionDispatcher, PairedInvoker, TaskInvoker,
 * DispatchInvoker, StateResetter); each hands on to the one in AssistantUi.kt.
 */
object AssistantUi {
    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) = app.assistant.setFlag(state, value)

    @JvmStatic
    @Composable
    fun assistantList(onChat: (JSONObject) -> Unit) = app.assistant.assistantList(onChat)

    @JvmStatic
    @Composable
    fun assistantItem(assistant: JSONObject, onChat: () -> Unit, onEdit: () -> Unit, onShare: () -> Unit, onDuplicate: () -> Unit, onDelete: () -> Unit) =
        app.assistant.assistantItem(assistant, onChat, onEdit, onShare, onDuplicate, onDelete)

    /** An assistant's emoji on its colour, [size] dp square. */
    @JvmStatic
    @Composable
    fun emojiBadge(emoji: String, color: String, size: Int) = assistantAvatar(emoji, color, size)

    @JvmStatic
    @Composable
    fun assistantEditor(editing: JSONObject, onSave: () -> Unit, onCancel: () -> Unit) = AssistantEditor(editing, onSave, onCancel)
}
