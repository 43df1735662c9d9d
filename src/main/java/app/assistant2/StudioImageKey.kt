package app.assistant2

data class StudioImageKey(
    val prompt: String = "",
    val projectId: String = ""
) : Destination {
    /**
     * The compiler's defaults form, as the callers write it: bit i of [mask] set means parameter i
     * takes its default (e.g. StudioImageKey(1, null, id) is StudioImageKey(projectId = id)).
     */
    constructor(mask: Int, prompt: String?, projectId: String?) : this(
        if (mask and 1 != 0) "" else prompt.orEmpty(),
        if (mask and 2 != 0) "" else projectId.orEmpty(),
    )

    /**
     * With no project the key is just "studio-image"; the prompt never enters the key, so prompts
     * alone don't create new destinations.
     */
    override fun getRouteName(): String = if (projectId.isEmpty()) "studio-image" else "studio-image|$projectId"

    override fun toString(): String = "StudioImage(prompt=$prompt, projectId=$projectId)"
}
