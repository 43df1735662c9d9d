/*
 * Lets a click handler start the suspending open of an item without blocking.
 */
package actions

import androidx.compose.runtime.MutableState
import items.ItemHandler
import items.ItemStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Item clicks of a list (SessionAction mode 2). */
object ItemActions {
    /** Opens [item] (its [id], from [page] with [query]) through [handler], in [scope]. */
    fun openItem(
        store: ItemStore,
        scope: CoroutineScope,
        primaryState: MutableState<Any?>,
        handler: ItemHandler,
        secondaryState: MutableState<Any?>,
        item: JSONObject,
        id: String,
        page: Int,
        query: String,
    ) {
        // launch returns at once, so openItem ends before the item is open. handler.open runs in
        // scope, stops when scope is cancelled, and writes its states from that coroutine.
        scope.launch { handler.open(store, primaryState, secondaryState, item, id, page, query) }
    }
}
