package app.actions

/** Hands [item] to [callback] when invoked (kinds 5 and 6: a chat card's open and delete). */
class ItemAction(
    @JvmField val callback: (Any?) -> Any?,
    @JvmField val item: Any?,
    @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() {
        callback(item)
    }
}
