/*
 * Merges a fetched page of JSON items into the list already on screen, matching items by their id
 * string.
 */
package app.paging

import org.json.JSONObject

/**
 * Reconciles a freshly fetched first page with the list already shown. If the page's first id is
 * in [current] at some index, the items before it are kept, the page replaces the rest and
 * [currentToken] is kept; otherwise (or for an empty page) the page and its [token] replace both.
 * Example: current ids [a,b,c,d] with page [c,x] gives [a,b,c,x] and currentToken.
 */
fun applyPageUpdate(current: List<JSONObject>, currentToken: String, page: List<JSONObject>, token: String): Pair<List<JSONObject>, String> {
    // An empty page replaces the list and takes the new token.
    val first = page.firstOrNull() ?: return Pair(page, token)
    val overlapIdx = current.indexOfFirst { it.optString("id") == first.optString("id") }
    // Without overlap nothing of current is kept, so when there is a gap between the page and the
    // old items, the old ones are dropped.
    return if (overlapIdx >= 0) Pair(current.subList(0, overlapIdx) + page, currentToken) else Pair(page, token)
}

/**
 * Puts the items of [page] whose id is not yet in [current] ahead of [current], keeping the order
 * of each list; an id already in [current] keeps current's copy.
 */
fun mergeNewItems(page: List<JSONObject>, current: List<JSONObject>): List<JSONObject> {
    val existingIds = current.map { it.optString("id") }.toSet()
    // Example: page [x,b] over current [a,b] gives [x,a,b].
    return page.filter { it.optString("id") !in existingIds } + current
}
