package app.chat

import androidx.compose.runtime.MutableState
import app.media.MediaKind
import app.media.fetchGenerations
import app.media.normalizeCapability
import app.media.optObjectList
import app.media2.RpcClient
import org.json.JSONObject
import kotlin.coroutines.Continuation

/**
 * The studio's loader, in the form TicketSendCoroutine and TicketLoadAction start it: loads the
 * models of [kind] (LlmService/ListModels, filtered by capability), keeps the selected model when it
 * is still listed and otherwise selects the first unlocked one, then the first page of jobs; [done]
 * turns true once the jobs are in, which starts polling. A capability counts as enabled when the
 * service lists any model for it.
 */
@Suppress("UNUSED_PARAMETER")
class ModelListLoader2(
    private val api: RpcClient,
    private val kind: MediaKind,
    private val enabledCapabilities: MutableState<Set<String>?>,
    private val models: MutableState<List<JSONObject>>,
    private val selectedModelId: MutableState<String>,
    private val projectId: String,
    private val jobs: MutableState<List<JSONObject>>,
    private val nextPageToken: MutableState<String>,
    private val done: MutableState<Boolean>,
    completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val all = optObjectList("models", api.call("/lima.llm.v1.LlmService/ListModels", JSONObject()))
        val mine = all.filter { normalizeCapability(it.optString("capability")) == kind.capability() }
        models.value = mine
        enabledCapabilities.value = all.map { normalizeCapability(it.optString("capability")) }.toSet()
        if (mine.none { it.optString("id") == selectedModelId.value }) {
            selectedModelId.value = (mine.firstOrNull { !it.optBoolean("locked") } ?: mine.firstOrNull())?.optString("id").orEmpty()
        }
        fetchGenerations(api, kind, projectId, jobs, nextPageToken, done, "")
    }
}
