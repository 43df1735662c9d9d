/*
 * Resets the flashcard session's shared state in one call, so everything that reads that state
 * sees a fresh start.
 */
package B3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.content.ColumnMeasurePolicy

/**
 * Starts the flashcards again: [kind] 4 with the cards in [source] (the ones not known), 5 with the
 * whole deck ([source] is the deck); the count, the review list and the flip start over.
 */
class SessionActions(
    private val source: Any?,
    private val unknown: SnapshotStateList<Int>,
    private val cards: MutableState<List<Int>>,
    private val current: MutableIntState,
    private val known: MutableIntState,
    private val revealed: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any kind but 4 takes the whole deck as indices, so a four-item deck gives [0, 1, 2, 3].
        // source must have the type its kind expects or the cast throws.
        cards.value = if (kind == 4) source as List<Int> else (source as ColumnMeasurePolicy).items.indices.toList()
        unknown.clear()
        current.intValue = 0
        known.intValue = 0
        // Setting revealed to false shows the first card's front.
        revealed.value = false
    }
}
