package app.media

/**
 * Min, max and integer only matter for numeric kinds; options for choice kinds.
 */
data class Control(
    val name: String,
    val kind: String?,
    val options: List<String> = emptyList(),
    val min: Double = 0.0,
    val max: Double = 0.0,
    val integer: Boolean = false,
    val initial: String,
)
