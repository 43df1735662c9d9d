package app.content

/** One option of a picker (ProfileProgressContent variant 1): its [id], [title] and an optional [description]. */
class ItemData(val id: Any?, val title: String, val description: String = "")
