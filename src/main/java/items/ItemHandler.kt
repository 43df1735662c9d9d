/*
 * A fun interface, so a suspend lambda can serve as the handler. It receives the store, two
 * states, the item's JSON, its id, the page and the query.
 */
package items

import androidx.compose.runtime.MutableState
import org.json.JSONObject

/** Opens one item of a list ([actions.ItemActions.openItem] hands the click on to it). */
fun interface ItemHandler {
    suspend fun open(
        store: ItemStore,
        primaryState: MutableState<Any?>,
        secondaryState: MutableState<Any?>,
        item: JSONObject,
        id: String,
        page: Int,
        query: String,
    )
}
