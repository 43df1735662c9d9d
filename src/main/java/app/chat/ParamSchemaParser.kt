/*
 * Acts as a one-argument function whose behavior depends on mode. Mode 0 appends the payload's
 * "text" and "reasoning" to a message's content and reasoning. Mode 1 overwrites them with the
 * payload's "content" and "reasoning". Since org.json put returns the same object, both modes
 * change and return the input message. Any other mode treats the input as a parameter name and
 * turns that name's schema entry in payload into a ControlSpec, or null when no control fits.
 */
package app.chat

import F3.ControlSpec
import org.json.JSONObject

class ParamSchemaParser(private val payload: JSONObject, private val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? = when (mode) {
        0 -> {
            val message = input as JSONObject
            message.put("content", message.optString("content") + payload.optString("text"))
                .put("reasoning", message.optString("reasoning") + payload.optString("reasoning"))
        }
        1 -> {
            val message = input as JSONObject
            message.put("content", payload.optString("content"))
                .put("reasoning", payload.optString("reasoning"))
        }
        else -> parseParam(input as String)
    }

    private fun parseParam(param: String): app.media.Control? {
        // "input_references" yields null, as does any name without an object entry in payload.
        val request = param == "input_references"
        if (request) return null
        val schema = payload.optJSONObject(param) ?: return null
        val kind = schema.optString("type")
        // Choices come from "values" when the type is "enum" and from "enum" otherwise, and
        // non-string entries are skipped. For example, ["a", 3, "b"] gives the choices a and b,
        // with a as the initial value.
        val choices = (if (kind == "enum") schema.optJSONArray("values") else schema.optJSONArray("enum"))?.let { raw ->
            buildList {
                for (index in 0 until raw.length()) {
                    val value = raw.opt(index) as? String ?: continue
                    add(value)
                }
            }
        }.orEmpty()
        if (choices.isNotEmpty()) {
            return ControlSpec(param, "enum", values = choices, initial = choices.first())
        }
        return when {
            // An enum type with no string choices and a boolean "size" get no control.
            kind == "enum" || (param == "size" && kind == "boolean") -> null
            kind == "boolean" -> ControlSpec(param, "boolean", intStep = param == "seed", initial = "false")
            else -> {
                // "min"/"max" take priority over "minimum"/"maximum", and only Number values
                // count.
                val min = ((schema.opt("min") as? Number) ?: (schema.opt("minimum") as? Number))?.toDouble()
                val max = ((schema.opt("max") as? Number) ?: (schema.opt("maximum") as? Number))?.toDouble()
                when {
                    min == null && max == null -> {
                        // Numeric types with neither bound become a boolean control with intStep
                        // set, and any other type gives null.
                        if (listOf("integer", "number").contains(kind)) ControlSpec(param, "boolean", intStep = true, initial = "false") else null
                    }
                    else -> {
                        val low = min ?: 0.0
                        // A missing max defaults to max(1 + low, 1): low 5 gives high 6, and low
                        // -3 gives high 1.
                        var high = max ?: maxOf(1.0 + low, 1.0)
                        if (param == "n") high = minOf(high, 4.0)
                        when {
                            high < low -> null
                            else -> {
                                // The range is integral only when both ends are whole, so 0..4
                                // sets intStep but 0..2.5 does not.
                                val integer = low % 1.0 == 0.0 && high % 1.0 == 0.0
                                // Only n, duration and duration_ms start at the low bound: 1.0
                                // becomes "1" when integral and stays "1.0" otherwise. All other
                                // parameters start empty.
                                val initial = if (listOf("n", "duration", "duration_ms").contains(param)) {
                                    if (integer) low.toLong().toString() else low.toString()
                                } else {
                                    ""
                                }
                                ControlSpec(param, "range", min = low, max = high, intStep = integer, initial = initial)
                            }
                        }
                    }
                }
            }
        }
    }

}
