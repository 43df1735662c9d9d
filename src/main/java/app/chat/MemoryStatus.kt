/*
 * A four-state enum for a question's memory offer, with companion aliases so callers can use
 * either set of names; each alias is the same enum constant, so comparisons match across both.
 */
package app.chat

/**
 * A question's "remember this" state under the user bubble: nothing offered (Idle), offered (Thinking,
 * the remember action), being saved (Error, a spinner) and kept (Edited, the saved mark).
 */
enum class MemoryStatus { Idle, Thinking, Error, Edited;

    /** The same states under the names ChatMessageContent gives them (MemoryOfferState). */
    companion object {
        val Hidden = Idle
        val Offered = Thinking
        val Saving = Error
        val Kept = Edited
    }
}
