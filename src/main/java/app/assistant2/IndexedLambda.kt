/*
 * Packs several small behaviours into one (Any?) -> Any? function, picked by kind at construction:
 * indexing a list by the row, passing the row to a list of functions, comparing the row with
 * value, or returning value unchanged.
 */
package app.assistant2

class IndexedLambda : (Any?) -> Any? {
    private val kind: Int
    private val value: Any?

    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }

    override fun invoke(row: Any?): Any? {
        when (kind) {
            0 -> {
                // the row is looked up, but no content type is given
                (value as List<*>).get((row as Number).toInt())
                return null
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<(Any?) -> Any?>
                var idx = 0
                val sz = list.size
                while (idx < sz) {
                    val fn = list[idx]
                    // Each function gets the same row in list order; their results are dropped and
                    // the call returns Unit.
                    fn(row)
                    idx++
                }
                return Unit
            }
            2 -> {
                val expected = value
                val other = row
                return (other == expected) as Any?
            }
            3 -> {
                val candidate = value
                return candidate
            }
            4 -> {
                return value
            }
            else -> {
                return value
            }
        }
    }
}
