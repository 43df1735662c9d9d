package app.consent

import androidx.compose.runtime.MutableState
import app.chat.updateMemory
import app.media2.RpcClient
import org.json.JSONObject

/**
 * Saves a memory's edited text: [memory]'s content becomes [text]'s (UpdateMemory) and [memories] gets the
 * memory list read again (DeferredAction mode 3).
 */
@Suppress("UNCHECKED_CAST")
suspend fun ConsentJob(memories: MutableState<Any?>, text: MutableState<Any?>, memory: JSONObject, client: RpcClient) =
    updateMemory(client, memory.getString("id"), text.value as String, memories as MutableState<JSONObject?>)
