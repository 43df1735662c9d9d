package app.support

import androidx.compose.foundation.lazy.LazyListState

/**
 * Animates the list to the item before [targetIndex] when [targetIndex] is positive.
 */
suspend fun listScrollAnimator(listState: LazyListState, targetIndex: Int) {
    if (targetIndex > 0) {
        // Index 3 scrolls to item 2; zero or negative indexes leave the list unmoved.
        listState.animateScrollToItem(targetIndex - 1)
    }
}
