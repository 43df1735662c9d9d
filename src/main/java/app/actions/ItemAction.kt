/*
 * Binds one item to a callback and calls the callback with that item on every invoke, dropping its
 * return value. The factory below stores a JSONObject callback as (Any?) -> Any?, and it only ever
 * receives item.
 */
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

/** An ItemAction over a conversation row's open callback (kind 4: a project's conversation opens). */
@Suppress("UNCHECKED_CAST")
fun ItemAction(callback: (org.json.JSONObject) -> Unit, item: org.json.JSONObject, kind: Int) = ItemAction(callback as (Any?) -> Any?, item, kind)
