/*
 * A suspend action that asks the media service to delete one generation and then removes it from a
 * list held in Compose state.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject
import kotlin.coroutines.Continuation

/**
 * Deletes studio job [id] (MediaService/DeleteGeneration) and drops it from [jobs] once the service
 * confirms; a failure leaves the list as it was.
 */
class ReopenTicketLoader(
    private val api: RpcClient,
    private val id: String,
    private val jobs: MutableState<List<JSONObject>>,
) : suspend () -> Unit {
    /** The compiled form the Java callers use: no continuation yet, and R8's kind 2 (this delete). */
    @Suppress("UNUSED_PARAMETER")
    constructor(api: RpcClient, id: String, jobs: MutableState<List<JSONObject>>, completion: Continuation<*>?, kind: Int) : this(api, id, jobs)

    override suspend fun invoke() {
        api.call("/lima.media.v1.MediaService/DeleteGeneration", JSONObject().put("id", id))
        // Every entry with a matching id is removed, duplicates included. The new list replaces
        // the state's value, so its readers recompose.
        jobs.value = jobs.value.filter { it.optString("id") != id }
    }
}
