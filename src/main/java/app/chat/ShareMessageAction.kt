/*
 * Adapts a message callback to SearchQueryHandler, building a new handler from the held states on
 * every call and passing it the message's artifactId.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** A reply's artifact chip: the artifact the reply names opened at its current version (SearchQueryHandler). */
class ShareMessageAction(
    private val chat: ChatSession,
    private val selectedId: MutableState<String?>,
    private val version: MutableState<JSONObject?>,
    private val busy: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val rpc: RpcClient,
) : (Any?) -> Unit {
    /**
     * The message must be a JSONObject or the cast throws. A missing artifactId reaches the
     * handler as optString's default instead of an exception.
     */
    override fun invoke(message: Any?) =
        SearchQueryHandler(chat, selectedId, version, busy, scope, rpc)((message as JSONObject).optString("artifactId"))
}
