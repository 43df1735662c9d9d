/*
 * Flips an item's favourite flag on the server, then mirrors the change in the shared item list.
 * If the favourites filter is active and the item is being unfavourited, it is dropped from the
 * list. Otherwise the matching entry is replaced with an updated copy.
 */
package app.media

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject
import kotlin.coroutines.Continuation

class ToggleFavoriteAction(
    private val filter: MutableState<ModelOption>,
    private val items: MutableState<List<JSONObject>>,
    private val item: JSONObject,
    private val service: RpcClient,
) : suspend () -> Unit {
    /** The form the favourite buttons build: [completion] is the unused completion of its compiled form. */
    @Suppress("UNCHECKED_CAST")
    constructor(filter: MutableState<*>, items: MutableState<*>, completion: Continuation<*>?, item: JSONObject, service: RpcClient) :
        this(filter as MutableState<ModelOption>, items as MutableState<List<JSONObject>>, item, service)

    override suspend fun invoke() = run()

    suspend fun run() {
        // A missing "favorite" field reads as false, so the first call sets it to true.
        val next = !item.optBoolean("favorite")
        // The server call comes first, so if it throws, the local list stays as it was.
        service.callWithRetry(
            "/lima.media.v1.MediaService/SetGenerationFavorite",
            JSONObject()
                .put("id", item.optString("id"))
                .put("favorite", next),
        )
        val id = item.optString("id")
        // For example, with the FAVORITES filter and next = false, the entry leaves the list. With
        // any other filter, or with next = true, entries are matched by "id" and rebuilt from
        // their JSON text with the new flag, so the list gets new objects.
        items.value = if (next || filter.value != ModelOption.FAVORITES) {
            items.value.map { entry ->
                if (entry.optString("id") == id) JSONObject(entry.toString()).put("favorite", next)
                else entry
            }
        } else {
            items.value.filterNot { it.optString("id") == id }
        }
    }
}
