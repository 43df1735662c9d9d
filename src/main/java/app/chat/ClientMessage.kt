/*
 * Describes a generation stream's messages and how they are read. The JSONObject getters read the
 * outer frame (type, seq, data). The frame's data text is what parseClientMessage turns into a
 * ClientMessage, whose status picks the branch ChatConversation takes.
 */
package app.chat

import org.json.JSONObject

/** The statuses a generation stream reports, as ChatConversation switches on them. */
enum class GenerationStatus {
    /**
     * Constant names must match the status strings exactly, since parseClientMessage looks them up
     * with valueOf; renaming one breaks parsing of that status.
     */
    STARTED,
    CONTENT_DELTA,
    REASONING_DELTA,
    RESEARCH_STEP,
    RESEARCH_SUMMARY,
    ASK_HUMAN,
    TOOL_APPROVAL_REQUIRED,
    APPROVAL_DENIED,
    APPROVAL_EXPIRED,
    ARTIFACT_READY,
    RESEARCH_ACCEPTED,
    RESEARCH_FAILED,
    COMPLETED,
    CANCELLED,
    FAILED,
    ERROR,
}

/**
 * One message of a generation stream: [data] is text for deltas, steps and failures, and a JSON
 * object's text for STARTED (messageId), RESEARCH_ACCEPTED (runId) and COMPLETED (conversationId,
 * model).
 */
data class ClientMessage(val status: GenerationStatus, val generationId: String, val data: String)

/** Parses a stream frame's data, {"status", "generationId", "data"}; status is a GenerationStatus name. */
fun parseClientMessage(data: String): ClientMessage {
    val json = JSONObject(data)
    /**
     * status is required: a missing key throws JSONException and an unknown name throws
     * IllegalArgumentException. generationId and data become empty strings when absent, so a
     * message without data still parses.
     */
    return ClientMessage(GenerationStatus.valueOf(json.getString("status")), json.optString("generationId"), json.optString("data"))
}

// A stream frame as ChatConversation reads it: {"type", "seq", "data"}, with type "done" ending the
// stream and data the text of one ClientMessage.
val JSONObject.type: String get() = optString("type")
/**
 * A missing or unreadable seq reads as 0.
 */
val JSONObject.seq: Long get() = optLong("seq")
val JSONObject.data: String get() = optString("data")
