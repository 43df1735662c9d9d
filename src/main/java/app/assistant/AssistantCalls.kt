// The assistants tab's calls that AssistantUi.kt names, each handing on to its job
// (ListAssistantsJob, SaveAssistantJob, LoadModelsAndProjects), and the row's menu; share and delete
// are DeferredAction modes 2 and 1.
package app.assistant

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.lima.theme.MenuItem
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import org.json.JSONObject

/** JSON list reading under the name LoadModelsAndProjects calls it by (getObjectList). */
object JsonLists {
    fun parse(key: String, obj: JSONObject): List<JSONObject> = getObjectList(key, obj)

    /** The lambda cache the compiled code reads beside each parse; nothing is kept in it. */
    @JvmField
    val cache: Any? = null
}

@Suppress("UNCHECKED_CAST")
suspend fun loadAssistants(
    client: RpcClient,
    loading: MutableState<Boolean>,
    items: MutableState<List<JSONObject>>,
    error: MutableState<String?>,
) = coroutineScope { ListAssistantsJob(client, loading, items as MutableState<List<JSONObject>?>, error).invoke(this) }

/** Loads the text models and the projects the editor offers. */
@Suppress("UNCHECKED_CAST")
suspend fun loadEditorOptions(client: RpcClient, models: MutableState<List<JSONObject>>, projects: MutableState<List<JSONObject>>) =
    coroutineScope {
        (LoadModelsAndProjects(models as MutableState<Any?>, projects as MutableState<Any?>, null, client) as suspend CoroutineScope.() -> Unit)(this)
    }

/** The assistant's fields as the editor states hold them: a blank name is refused before any call. */
suspend fun saveAssistant(
    client: RpcClient,
    id: String,
    name: MutableState<String>,
    emoji: MutableState<String>,
    color: MutableState<String>,
    description: MutableState<String>,
    instructions: MutableState<String>,
    starters: MutableState<List<String>>,
    model: MutableState<String>,
    effort: MutableState<String>,
    project: MutableState<String>,
    saving: MutableState<Boolean>,
    error: MutableState<String?>,
    onSave: () -> Unit,
) {
    if (name.value.isBlank()) {
        error.value = "دستیار به یک نام نیاز دارد."
        return
    }
    saving.value = true
    error.value = null
    val fields = JSONObject()
        .put("name", name.value.trim())
        .put("emoji", emoji.value)
        .put("color", color.value)
        .put("description", description.value.trim())
        .put("instructions", instructions.value.trim())
        .put("starters", JSONArray(starters.value.map { it.trim() }.filter { it.isNotEmpty() }))
        .put("modelId", model.value)
        .put("reasoningEffort", effort.value)
        .put("projectId", project.value)
    coroutineScope { SaveAssistantJob(id, fields, client, onSave, error, saving).invoke(this) }
}

/** Creates a copy of [assistant] under its name marked as a copy, then reloads the list ([page]). */
suspend fun duplicateAssistant(client: RpcClient, assistant: JSONObject, page: MutableIntState, notice: MutableState<String?>) {
    val fields = JSONObject()
    for (key in listOf("name", "emoji", "color", "description", "instructions", "starters", "modelId", "reasoningEffort", "projectId")) {
        fields.put(key, assistant.opt(key))
    }
    fields.put("name", assistant.optString("name") + " (کپی)")
    notice.value = try {
        client.callWithRetry("/lima.chat.v1.WorkspaceService/CreateAssistant", JSONObject().put("fields", fields))
        page.intValue++
        "از «${assistant.optString("name")}» یک نسخه ساخته شد."
    } catch (e: Exception) {
        e.message ?: "ساختن نسخه انجام نشد."
    }
}

/** The row's menu: chat, edit, share link, duplicate and delete (which asks first); each closes the menu. */
@Composable
fun AssistantCardMenu(
    onChat: () -> Unit,
    onEdit: () -> Unit,
    onShare: () -> Unit,
    assistant: JSONObject,
    onDuplicate: () -> Unit,
    menuOpen: MutableState<Boolean>,
    confirmDelete: MutableState<Boolean>,
) {
    fun pick(action: () -> Unit): () -> Unit = {
        menuOpen.value = false
        action()
    }
    MenuItem("گفتگو", pick(onChat))
    MenuItem("ویرایش", pick(onEdit))
    MenuItem("کپی لینک اشتراک", pick(onShare))
    MenuItem("ساختن نسخهٔ دیگر", pick(onDuplicate))
    MenuItem("حذف «${assistant.optString("name")}»", pick { confirmDelete.value = true }, danger = true)
}
