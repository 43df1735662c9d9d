package app.support

/**
 * Who wrote a ticket message: the user, a support agent, the AI or the system (status events).
 */
enum class AuthorKind { USER, AGENT, AI, SYSTEM }
