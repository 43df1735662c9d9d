/*
 * Collects streamed chat events and updates shared state from each one. A "started" event records
 * the conversation id. A "delta" event appends text to the buffer and rewrites the message at
 * messageIndex. A "final" event keeps the finished message object.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

class ChatStreamParser(
    private val conversationIdState: MutableState<String>,
    private val textBuffer: Ref.ObjectRef<String>,
    private val messageIndex: Int,
    private val messages: MutableState<List<Any?>>,
    private val finalMessage: Ref.ObjectRef<JSONObject?>
) : FlowCollector<JSONObject> {
    override suspend fun emit(streamEvent: JSONObject) {
        // getJSONObject throws if "event" is missing, which ends the collection.
        val event = streamEvent.getJSONObject("event")
        event.optJSONObject("started")?.let { conversationIdState.value = it.optString("conversationId") }
        event.optJSONObject("delta")?.let { delta ->
            val nextText = textBuffer.element
            // A missing "text" adds the empty string. For example, a buffer of "Hel" plus "lo"
            // becomes "Hello".
            textBuffer.element = nextText + delta.optString("text")
            messages.value = T3.l_2.O0(T3.l_2.R0(messages.value, messageIndex), textBuffer.element)
        }
        // The three keys are checked independently, so one event may carry several of them.
        event.optJSONObject("final")?.optJSONObject("message")?.let { finalMessage.element = it }
    }
}
