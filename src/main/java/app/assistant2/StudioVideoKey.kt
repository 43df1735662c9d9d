package app.assistant2

data class StudioVideoKey(
    val prompt: String = "",
    val projectId: String = ""
) : Destination {
    /**
     * The compiler's defaults form, as the callers write it: bit i of [mask] set means parameter i
     * takes its default (e.g. StudioVideoKey(1, null, id) is StudioVideoKey(projectId = id)).
     */
    constructor(mask: Int, prompt: String?, projectId: String?) : this(
        if (mask and 1 != 0) "" else prompt.orEmpty(),
        if (mask and 2 != 0) "" else projectId.orEmpty(),
    )

    /**
     * Keyed by project only, like the image key; "studio-video" when no project is set.
     */
    override fun getRouteName(): String = if (projectId.isEmpty()) "studio-video" else "studio-video|$projectId"

    override fun toString(): String = "StudioVideo(prompt=$prompt, projectId=$projectId)"
}
