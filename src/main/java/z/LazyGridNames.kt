// Bridge: the lazy grid state and its layout info under the renamed names the code calls them by
// (package z); each hands on to the real foundation API.
package z

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo
import androidx.compose.foundation.lazy.grid.LazyGridState

typealias w_2 = LazyGridState
typealias p_2 = LazyGridItemInfo

/**
 * g returns the grid layout from the latest measure pass. j holds the visible items in order, i
 * counts every item including those off screen, and a is an item's flat index, not its row or
 * column.
 */
fun LazyGridState.g(): LazyGridLayoutInfo = layoutInfo
val LazyGridLayoutInfo.j: List<LazyGridItemInfo> get() = visibleItemsInfo
val LazyGridLayoutInfo.i: Int get() = totalItemsCount
val LazyGridItemInfo.a: Int get() = index
