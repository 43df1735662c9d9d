/*
 * Extension members that expose ChatConversation's stream fields under other names; each one reads
 * or writes a single field directly, with no checks.
 */
package app.chat

import org.json.JSONObject

// The chat model's members under the names StreamEventHandler's stream step (an {event} frame's started,
// research, delta, snapshot, searching and final parts) and ResumeGenerationCoroutine call them by.

fun ChatConversation.updateGenerationId(id: String) { generationId = id }
/** The reply being written: the message the stream's deltas go to. */
var ChatConversation.assistantMessageId: String
    get() = streamingMessageId
    set(value) { streamingMessageId = value }
/** The generation call under way (SendMessage, RegenerateLast), as sendMessage picked it. */
val ChatConversation.requestKind: String get() = endpoint
/**
 * Replaces the whole list in one assignment rather than editing it in place.
 */
fun ChatConversation.updateMessages(list: List<JSONObject>) { messages = list }
/**
 * This and getConversationId read the same field, so they always agree.
 */
fun ChatConversation.currentConversationId(): String = conversationId
fun ChatConversation.getConversationId(): String = conversationId
/**
 * Returns the stored id as it is, whether or not a generation is under way.
 */
fun ChatConversation.getGenerationId(): String = generationId
/**
 * Overwrites the status text; nothing here clears it.
 */
fun ChatConversation.updateStatus(text: String) { statusText = text }
/** The last frame's number taken in, from which a resume asks for the rest. */
var ChatConversation.lastSequence: Long
    get() = lastSeq
    set(value) { lastSeq = value }
/** The reply as the stream's final part holds it, in place of the one written so far. */
fun ChatConversation.applyFinalMessage(message: JSONObject) = upsertMessage(message)
