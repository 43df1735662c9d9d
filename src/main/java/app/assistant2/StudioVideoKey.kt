package app.assistant2

data class StudioVideoKey(
    val prompt: String = "",
    val projectId: String = ""
) : Destination {
    /**
     * Keyed by project only, like the image key; "studio-video" when no project is set.
     */
    override fun getRouteName(): String = if (projectId.isEmpty()) "studio-video" else "studio-video|$projectId"

    override fun toString(): String = "StudioVideo(prompt=$prompt, projectId=$projectId)"
}
