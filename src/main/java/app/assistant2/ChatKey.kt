package app.assistant2

/** An existing conversation; the session id is the whole key. */
data class ChatKey(
    val sessionId: String
) : Destination {
    override fun getRouteName(): String = "chat|$sessionId"

    override fun toString(): String = "Chat(sessionId=$sessionId)"
}
