/*
 * Collects a flow, and mode decides how the five untyped constructor slots are cast and used. Mode
 * 0 applies chat stream events to a ChatConversation, updating its ids, messages and status. Mode
 * 1 branches on an emitted Boolean. Mode 2 keeps three counters in Ref.IntRef slots and copies
 * whether each is positive into holder. Any other mode cancels and joins the previous child job,
 * then launches a new one for each value.
 */
package app.chat

import E.b
import I.b
import I.j
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class StreamEventHandler(
    private val state: Any?,
    private val request: Any?,
    private val callback: Any?,
    private val holder: Any?,
    private val mode: Int,
) : FlowCollector<Any?> {
    /**
     * A null id never matches, because optString always returns a non-null string.
     */
    private fun containsId(list: List<JSONObject>, id: String?): Boolean = list.any { it.optString("id") == id }

    /**
     * Steps run in a fixed order within one event: started, research, sequence-gated
     * delta/snapshot/searching, then final. So a single event can both start and finish a message.
     */
    private suspend fun handleStreamEvent(value: JSONObject) {
        val event = value.getJSONObject("event")
        val sequence = event.optLong("seq")
        val started = event.optJSONObject("started")
        val conversation = state as ChatConversation
        if (started != null) {
            val conversationId = started.getString("conversationId")
            conversation.conversationId = conversationId
            conversation.updateGenerationId(started.getString("generationId"))
            conversation.assistantMessageId = started.getString("assistantMessageId")
            // On regeneration the replaced message is removed instead of adding a user message.
            if (conversation.requestKind.contains("RegenerateLast")) {
                val replacing = conversation.pendingRequest?.optString("replacesMessageId")
                conversation.updateMessages(conversation.messages().filterNot { it.optString("id") == replacing })
            } else {
                val userMessageId = started.getString("userMessageId")
                // The user message is added only if no message already has its id, so a repeated
                // started event does not duplicate it.
                if (!containsId(conversation.messages(), userMessageId)) {
                    val payload = request as JSONObject
                    val draft = JSONObject()
                        .put("id", userMessageId)
                        .put("role", "ROLE_USER")
                        .put("content", payload.optString("content"))
                        .put("documentIds", payload.optJSONArray("documentIds") ?: JSONArray())
                        .put("imageIds", payload.optJSONArray("imageIds") ?: JSONArray())
                        .put("voiceDurationMs", payload.optJSONObject("voice")?.optInt("durationMs") ?: 0)
                    conversation.updateMessages(conversation.messages() + draft)
                }
            }
            // Ensures an empty streaming assistant placeholder exists, so later delta and snapshot
            // updates have a message to change.
            if (!containsId(conversation.messages(), conversation.assistantMessageId)) {
                conversation.updateMessages(
                    conversation.messages() + JSONObject()
                        .put("id", conversation.assistantMessageId)
                        .put("role", "ROLE_ASSISTANT")
                        .put("content", "")
                        .put("status", "MESSAGE_STATUS_STREAMING"),
                )
            }
            // The callback runs only after the message list has been updated.
            val freshConversation = conversation.currentConversationId()
            (callback as Function1<String, Any?>).invoke(freshConversation)
        }

        val research = event.optJSONObject("research")
        val researchState = conversation.researchRunId
        if (research != null) {
            val nextRunId = research.optString("runId")
            conversation.researchRunId = nextRunId
            // The status shows the count from sourcesRead.
            conversation.updateStatus("پژوهش: ${research.optInt("sourcesRead")} منبع خوانده شده")
        }

        // Only events whose seq is above lastSequence apply content. With lastSequence 5, a
        // replayed seq 5 is ignored. Started, research and final are not gated this way.
        if (sequence > conversation.lastSequence) {
            event.optJSONObject("delta")?.let {
                // Deltas append through ParamSchemaParser mode 0, and the status is cleared once
                // text arrives.
                conversation.mapStreamingMessage { message -> ParamSchemaParser(it, 0)(message) as JSONObject }
                if (it.optString("text").isNotEmpty()) conversation.updateStatus("")
            }
            // Snapshots replace content and reasoning through mode 1.
            event.optJSONObject("snapshot")?.let { conversation.mapStreamingMessage { message -> ParamSchemaParser(it, 1)(message) as JSONObject } }
            event.optJSONObject("searching")?.let { conversation.updateStatus("در حال جست\u200Cوجو: ${it.optString("query")}") }
            conversation.lastSequence = sequence
        }

        // Final sets the holder flag and clears the pending request, generation id, research run
        // and status.
        event.optJSONObject("final")?.let {
            val message = it.getJSONObject("message")
            conversation.applyFinalMessage(message)
            (holder as Ref.BooleanRef).element = true
            conversation.pendingRequest = null
            conversation.updateGenerationId("")
            conversation.researchRunId = ""
            conversation.updateStatus("")
        }
    }

    /**
     * Each event subclass raises or lowers one of three counters, and holder is passed on only
     * when at least one derived flag actually changed.
     */
    private fun handleRunFlags(value: Any?) {
        val stateCount = state as Ref.IntRef
        val requestCount = request as Ref.IntRef
        val callbackCount = callback as Ref.IntRef
        when (value as v.j_2) {
            is v.m_2 -> stateCount.element += 1
            is v.n_2 -> stateCount.element -= 1
            is v.l_2 -> stateCount.element -= 1
            is v.h -> requestCount.element += 1
            is v.i_2 -> requestCount.element -= 1
            is v.d_2 -> callbackCount.element += 1
            is v.e_2 -> callbackCount.element -= 1
        }
        // A flag is true while its counter is positive: two increments and one decrement leave 1,
        // which gives true.
        val nextHistory = stateCount.element > 0
        val nextCompaction = requestCount.element > 0
        val nextShared = callbackCount.element > 0
        val holder = holder as r.F_2
        var changed = false
        if (holder.r != nextHistory) {
            holder.r = nextHistory
            changed = true
        }
        if (holder.s != nextCompaction) {
            holder.s = nextCompaction
            changed = true
        }
        if (holder.t != nextShared) {
            holder.t = nextShared
            changed = true
        }
        if (changed) z0.f_2.n(holder)
    }

    /**
     * The previous child is cancelled and joined before the next launch, so two children never run
     * at once.
     */
    private suspend fun runChild(value: Any?) {
        val jobRef = state as Ref.ObjectRef<Job?>
        val previous = jobRef.element
        if (previous != null) {
            previous.cancel(P.U_2("Child of the scoped flow was cancelled", 5))
            previous.join()
        }
        // UNDISPATCHED runs the new block in the caller until its first suspension.
        jobRef.element = (request as CoroutineScope).launch(
            start = CoroutineStart.UNDISPATCHED,
            block = t4.j_2(callback as t4.m_2, holder as FlowCollector<Any?>, value, null) as suspend CoroutineScope.() -> Unit,
        )
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> handleStreamEvent(value as JSONObject)
            1 -> {
                // The second call is taken only when stopped is true and textState.b() also
                // returns true.
                val stopped = value as Boolean
                val textState = state as E.l0_2
                when {
                    !(stopped && textState.b()) -> E.h0_2.j(textState)
                    else -> E.h0_2.n(request as O0.C_2, textState, (callback as I.q0_2).j(), holder as O0.n_2, callback.b)
                }
            }
            2 -> handleRunFlags(value)
            else -> runChild(value)
        }
    }


}
