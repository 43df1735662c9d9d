/*
 * Forwards a paramsSchema string to parseSchema and returns its result unchanged.
 */
package app.params

import app.media.parseSchema

/** A model's paramsSchema read as its fields, as the studio reads it (parseSchema). */
object ParamsSchema {
    fun parseFields(schema: String) = parseSchema(schema)
}
