// Bridge: the lazy list state and its layout info under the renamed names the code calls them by
// (package x); each hands on to the real foundation API.
package x

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState

typealias u_2 = LazyListState
typealias o_2 = LazyListItemInfo

/**
 * g returns the layout from the latest measure pass; before the first layout its item list is
 * empty.
 */
fun LazyListState.g(): LazyListLayoutInfo = layoutInfo
/**
 * j lists only the items on screen in index order, so the first visible index is
 * j.firstOrNull()?.a.
 */
val LazyListLayoutInfo.j: List<LazyListItemInfo> get() = visibleItemsInfo
/**
 * m counts every item, including those off screen, so m - 1 is the last index.
 */
val LazyListLayoutInfo.m: Int get() = totalItemsCount
val LazyListItemInfo.a: Int get() = index
typealias h = androidx.compose.foundation.lazy.LazyListScope
/**
 * N maps each index through key. A key function returning null makes the !! throw
 * NullPointerException. itemContent gets the item scope, the index, the current composer and flags
 * 0.
 */
fun h.N(count: Int, key: ((Any?) -> Any?)?, contentType: (Any?) -> Any?, itemContent: androidx.compose.runtime.internal.ComposableLambda) = items(count, key?.let { k -> { i: Int -> k(i)!! } }, { i -> contentType(i) }) { i -> itemContent(this, i, androidx.compose.runtime.currentComposer, 0) }
/**
 * This M calls the ComposableLambda with the item scope, the current composer and flags 0. The
 * next overload takes a plain composable instead.
 */
fun h.M(key: Any? = null, contentType: Any? = null, content: androidx.compose.runtime.internal.ComposableLambda) = item(key, contentType) { content(this, androidx.compose.runtime.currentComposer, 0) }
fun h.M(key: Any? = null, contentType: Any? = null, content: @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit) = item(key, contentType, content)
/**
 * h_2 is the key given to items, or the library's default index-based key when none was given.
 */
val LazyListItemInfo.h_2: Any get() = key
typealias c_2 = androidx.compose.foundation.lazy.LazyItemScope
/** items(count, key, contentType, itemContent) with the item content a compiled Function4 (g4.g_2) taking the item scope, index, Composer and flags. */
fun h.items(count: Int, key: ((Any?) -> Any?)?, contentType: (Any?) -> Any?, itemContent: g4.g_2) = items(count, key?.let { k -> { i: Int -> k(i)!! } }, { i -> contentType(i) }) { i -> itemContent.a(this, i, androidx.compose.runtime.currentComposer, 0) }
