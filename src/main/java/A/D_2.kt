/*
 * Maps a lazy-list index to a row key by way of the row at that index.
 */
package A

/**
 * The key lambda of a lazy list built from a list (R8-merged): the row at an index is handed to [selector],
 * whose result is the row's key. [kind] tells the merged call sites apart; each of them does the same.
 */
class D_2(private val selector: (Any?) -> Any?, private val kind: Int, private val list: List<*>) : (Any?) -> Any? {
    /**
     * The index must be a Number, and an index outside the list throws.
     */
    override fun invoke(index: Any?): Any? = selector(list[(index as Number).toInt()])
}
