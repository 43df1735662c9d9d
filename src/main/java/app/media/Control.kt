package app.media

import app.chat.ParamSchemaParser
import org.json.JSONObject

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
) {
    /** The names the studio screen reads these by. */
    val key: String get() = name
    val type: String? get() = kind
    val defaultValue: String get() = initial

    companion object {
        /** The control for schema key [key] (ParamSchemaParser's schema mode), or null when it makes none. */
        fun from(key: String, schema: JSONObject): Control? = ParamSchemaParser(schema, 2).invoke(key) as Control?
    }
}
