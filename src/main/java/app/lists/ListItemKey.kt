package app.lists

/** A lazy list's key for the row at an index: [selector] applied to that element of [list] ([kind] names the list it keys). */
class ListItemKey(private val selector: (Any?) -> Any, private val kind: Int, private val list: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = selector(list[index])
}
