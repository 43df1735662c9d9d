package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.ui.helpers.UiHelpers
import app.media2.RpcClient
import app.util.ModelCapabilities
import org.json.JSONObject
import kotlin.coroutines.Continuation

// Refreshes the model list; keeps the current selection if it is still an unlocked model,
// otherwise picks the default unlocked text model, then any unlocked text model.
internal suspend fun loadModels(
    models: MutableState<List<JSONObject>>,
    modelId: MutableState<String>,
    client: RpcClient,
) {
    val data = client.call("/lima.llm.v1.LlmService/ListModels", JSONObject())
    models.value = UiHelpers.parseJsonObjects(data.optJSONArray("models"))
    // An id that is still listed but now locked falls through and gets replaced, like an id that
    // is no longer listed.
    if (models.value.any { it.optString("id") == modelId.value && !it.optBoolean("locked") }) {
        return
    }
    val text = models.value.filter { ModelCapabilities.capabilityOf(it) == "CAPABILITY_TEXT" }
    val chosen = text.firstOrNull { it.optBoolean("isDefault") && !it.optBoolean("locked") }
        ?: text.firstOrNull { !it.optBoolean("locked") }
    // With no unlocked text model, the selection becomes the empty string rather than keeping a
    // stale id.
    modelId.value = chosen?.optString("id") ?: ""
}

// Deletes a document on the server (other item types are only removed locally).
internal suspend fun deleteItem(
    deleting: MutableState<Boolean>,
    items: MutableState<List<JSONObject>>,
    item: JSONObject,
    client: RpcClient,
) {
    deleting.value = true
    try {
        if (item.optString("type") == "document") {
            client.call(
                "/lima.files.v1.FilesService/DeleteDocument",
                JSONObject().put("documentId", item.getString("id")),
            )
        }
        // Runs only after the server call returns, so a failed document delete leaves the item in
        // the list.
        items.value = items.value.filter { it.getString("id") != item.getString("id") }
    } finally {
        // Cleared in finally so the deleting flag also resets when the call throws.
        deleting.value = false
    }
}

internal suspend fun submitMessage(
    session: ChatSession,
    message: JSONObject?,
    onUpdate: (Any?) -> Unit,
    progress: MutableState<Any?>,
) {
    try {
        // A null message throws here; the finally block still clears the processing flag.
        session.submit(message!!, { update ->
            onUpdate(update)
            progress.value = update
        }, false)
    } finally {
        // Always runs, so a failed or cancelled submit never leaves the session stuck in
        // processing.
        session.setProcessing(false)
    }
}

/**
 * deleteItem's class form, as AttachmentHandler kind 0 (an attachment chip's remove) launches it: [completion]
 * is the unused completion of its compiled form.
 */
@Suppress("UNCHECKED_CAST")
internal class ModelLoadCoroutine private constructor(private val kind: Int, private val slots: Array<Any?>) : suspend () -> Unit {
    constructor(deleting: MutableState<*>, items: MutableState<*>, completion: Continuation<*>?, item: JSONObject, client: RpcClient) :
        this(0, arrayOf(deleting, items, item, client))

    /**
     * A voice conversation's turn as VoiceTurnSender launches it: [request] (its voice, if any, already in it) goes
     * through uploadVoiceMessage, the request's text standing in [requestText] while it goes and [onSent] told when
     * it has gone; the list is then read again so the question stands under its id.
     */
    constructor(session: ChatConversation, request: JSONObject, onSent: (String) -> Unit, requestText: MutableState<String>, completion: Continuation<*>?) :
        this(1, arrayOf(session, request, onSent, requestText))

    override suspend fun invoke() {
        if (kind == 0) return deleteItem(slots[0] as MutableState<Boolean>, slots[1] as MutableState<List<JSONObject>>, slots[2] as JSONObject, slots[3] as RpcClient)
        val session = slots[0] as ChatConversation
        AssistantUtils.uploadVoiceMessage(
            session, slots[3] as MutableState<String>, mutableStateOf(false), mutableStateOf(null), mutableIntStateOf(0),
            slots[2] as (String) -> Unit, mutableStateOf(""), mutableStateOf(""), mutableStateOf(emptyList<Any?>()), slots[1] as JSONObject, false, true,
        )
        session.loadConversation()
    }
}
