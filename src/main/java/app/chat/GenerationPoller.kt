package app.chat

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.json.JSONObject
import app.ui.parseJsonObjects

/**
 * Loads the conversation's generations into [generationsState]. While any of them
 * is still queued or running, loads them again every 2 seconds. A failed request
 * ends the polling.
 */

suspend fun GenerationPoller(
    generationsState: MutableState<List<JSONObject>?>,
    conversationId: String,
    api: RpcClient
) {
    // An empty id makes no request and leaves the state untouched, so it stays null.
    if (conversationId.isEmpty()) return
    while (true) {
        try {
            val res = api.callWithRetry(
                "/lima.media.v1.MediaService/ListGenerations",
                JSONObject().put("conversationId", conversationId).put("pageSize", 50).put("pageToken", "")
            )
            val list = parseJsonObjects(res.optJSONArray("generations"))
            generationsState.value = list
        } catch (e: CancellationException) {
            // Rethrown so cancelling the caller's scope stops the loop instead of being treated as
            // a request failure.
            throw e
        } catch (_: Exception) {
            break
        }
        val items = generationsState.value
        // An empty list ends polling; the non-null assertion below relies on the value having just
        // been set in the try block.
        if (items != null && items.isEmpty()) break
        // Status may arrive as the enum name or its number, so both forms are accepted for queued
        // and running.
        val hasQueued = items!!.any { it.optString("status") in listOf("GENERATION_STATUS_QUEUED", "1", "GENERATION_STATUS_RUNNING", "2") }
        if (!hasQueued) break
        delay(2000L)
    }
}
