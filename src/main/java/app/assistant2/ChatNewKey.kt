package app.assistant2

/**
 * A new conversation, optionally inside a project or with an assistant; [key] (text handed to the
 * new chat) never enters the route, like the studio keys' prompt.
 */
data class ChatNewKey(
    val projectId: String = "",
    val key: String = "",
    val assistantId: String = ""
) : Destination {
    /**
     * The compiler's defaults form, as the callers write it: bit i of [mask] set means parameter i
     * takes its default (e.g. ChatNewKey(6, id, null, null) is ChatNewKey(projectId = id)).
     */
    constructor(mask: Int, projectId: String?, key: String?, assistantId: String?) : this(
        if (mask and 1 != 0) "" else projectId.orEmpty(),
        if (mask and 2 != 0) "" else key.orEmpty(),
        if (mask and 4 != 0) "" else assistantId.orEmpty(),
    )

    override fun getRouteName(): String = when {
        assistantId.isNotEmpty() -> "chat-assistant|$assistantId"
        projectId.isNotEmpty() -> "chat-new|$projectId"
        else -> "chat-new"
    }

    override fun toString(): String = "ChatNew(projectId=$projectId, key=$key, assistantId=$assistantId)"
}
