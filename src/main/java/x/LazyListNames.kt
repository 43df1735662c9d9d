// Bridge: the lazy list state and its layout info under the renamed names the code calls them by
// (package x); each hands on to the real foundation API.
package x

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState

typealias u_2 = LazyListState
typealias o_2 = LazyListItemInfo

fun LazyListState.g(): LazyListLayoutInfo = layoutInfo
val LazyListLayoutInfo.j: List<LazyListItemInfo> get() = visibleItemsInfo
val LazyListLayoutInfo.m: Int get() = totalItemsCount
val LazyListItemInfo.a: Int get() = index
