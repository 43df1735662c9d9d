/*
 * Supplies the key of a lazy-list row from its index.
 */
package A

/** A lazy list's key (TemplateListBuilder's rows, kind 26): the row's item as [mapper] names it (ResultMapper 25: its id). */
class KeyLambda(private val mapper: (Any?) -> Any?, private val kind: Int, private val items: List<*>) : (Int) -> Any {
    /**
     * A null from mapper falls back to the index, so the key is never null.
     */
    override fun invoke(index: Int): Any = mapper(items[index]) ?: index
}
