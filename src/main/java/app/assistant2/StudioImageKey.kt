package app.assistant2

data class StudioImageKey(
    val prompt: String = "",
    val projectId: String = ""
) : Destination {
    /**
     * With no project the key is just "studio-image"; the prompt never enters the key, so prompts
     * alone don't create new destinations.
     */
    override fun getRouteName(): String = if (projectId.isEmpty()) "studio-image" else "studio-image|$projectId"

    override fun toString(): String = "StudioImage(prompt=$prompt, projectId=$projectId)"
}
