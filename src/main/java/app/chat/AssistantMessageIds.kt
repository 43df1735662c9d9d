/*
 * Reads one chat-session view chosen by mode: 0 gives the set of assistant message ids, 1 the
 * current state, any other mode the text value.
 */
package app.chat

class AssistantMessageIds(private val chat: ChatSession, private val mode: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> chat.messages()
                .filter { it.optString("role") == "ROLE_ASSISTANT" }
                .map { it.optString("id") }
                .toSet()
            1 -> chat.currentState()
            else -> chat.textState.value as String?
        }
    }

}
