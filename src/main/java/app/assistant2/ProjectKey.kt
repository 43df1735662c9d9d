package app.assistant2

/** One project's page. */
data class ProjectKey(
    val projectId: String
) : Destination {
    override fun getRouteName(): String = "project|$projectId"

    override fun toString(): String = "Project(projectId=$projectId)"
}
