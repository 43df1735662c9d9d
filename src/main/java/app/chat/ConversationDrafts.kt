package app.chat

import androidx.compose.runtime.mutableStateOf
import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory store of unsent drafts, keyed by conversation id.
 *
 * [revisions] is Compose state holding a counter and the id whose draft was last cleared through
 * [bumpRevision], so its readers recompose when that happens.
 */
object ConversationDrafts {
    /**
     * Concurrent map, so drafts may be read and written from more than one thread.
     */
    private val drafts = ConcurrentHashMap<String, String>()
    /**
     * The pair is a counter with the last cleared id; a new pair is assigned on each bump, so
     * clearing the same id twice still changes the value.
     */
    val revisions = mutableStateOf(0 to "")

    /** The current draft for [conversationId], or an empty string when there is none. */
    fun getDraft(conversationId: String): String = drafts[conversationId].orEmpty()

    /** Stores [value] as the draft; an empty value removes the stored draft. */
    fun setDraft(conversationId: String, value: String) {
        // Empty values are never stored, so getDraft returns empty for both a missing and a
        // cleared draft.
        if (value.isEmpty()) drafts.remove(conversationId) else drafts[conversationId] = value
    }

    /** Removes the stored draft for [id] and bumps the revision. */
    fun bumpRevision(id: String) {
        drafts.remove(id)
        // Read and write are separate steps, so two concurrent bumps can yield one increment.
        revisions.value = (revisions.value.first + 1) to id
    }
}
