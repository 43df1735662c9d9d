/*
 * Maps token reads and writes onto ConversationDrafts, keyed by conversation id; each method is a
 * single delegating call.
 */
package app.chat

/**
 * The unlock tokens of locked conversations under the names their callers use; ConversationDrafts
 * keeps them (its "drafts" are these tokens, keyed by conversation id).
 */
object UnlockTokenHelper {
    /**
     * Whatever ConversationDrafts holds for the id comes back unchanged.
     */
    fun token(conversationId: String): String = ConversationDrafts.getDraft(conversationId)

    fun setToken(conversationId: String, token: String) = ConversationDrafts.setDraft(conversationId, token)

    /** Drops the token and bumps the revision, so open views of the conversation lock again. */
    fun clearToken(conversationId: String) = ConversationDrafts.bumpRevision(conversationId)
}
