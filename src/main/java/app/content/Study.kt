/*
 * Handles flashcard decks. ColumnMeasurePolicy parses a flashcards code block, and
 * FlashcardActions is the click or swipe-end callback. It turns an answer into a call to
 * PagerUtils.handleItemRemoval with the deck's shared state, and it always reads and clears the
 * shared drag offset first.
 */
package app.content

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import org.json.JSONObject

/** One flashcard: the question on its front, the answer on its back. */
data class StudyCard(val front: String, val back: String)

/** A deck of flashcards as an answer's ```flashcards block gives it: {"title", "cards": [{"front", "back"}]}. */
class ColumnMeasurePolicy(val title: String, val items: List<StudyCard>) {
    /** The cards under the name the card shell (PagerUtils.showFlashcards) reads. */
    val cards: List<StudyCard> get() = items

    companion object {
        /**
         * Bad JSON or a card without a front or back gives null, as does a deck with no cards.
         */
        fun parse(json: String): ColumnMeasurePolicy? = runCatching {
            val o = JSONObject(json)
            val cards = o.getJSONArray("cards")
            ColumnMeasurePolicy(o.optString("title"), List(cards.length()) {
                cards.getJSONObject(it).let { c -> StudyCard(c.getString("front"), c.getString("back")) }
            }).takeIf { it.items.isNotEmpty() }
        }.getOrNull()
    }
}

/** Persian digits for a count. */
internal fun formatNumber(n: Int): String = toPersianNumber(n.toString())

/**
 * Answers the current card, from a button ([kind] 0 not known, 1 known) or from the end of a swipe
 * ([kind] -1: a drag past a quarter card either way answers it, known to the right); the deck moves on.
 */
internal class FlashcardActions(
    private val finished: Boolean,
    private val unknown: SnapshotStateList<Int>,
    private val known: MutableIntState,
    private val cards: MutableState<List<Int>>,
    private val current: MutableIntState,
    private val revealed: MutableState<Boolean>,
    private val drag: MutableFloatState,
    private val kind: Int,
) : () -> Unit {
    // This is the swipe form: drag comes first and kind is -1.
    constructor(
        drag: MutableFloatState, finished: Boolean, unknown: SnapshotStateList<Int>, known: MutableIntState,
        cards: MutableState<List<Int>>, current: MutableIntState, revealed: MutableState<Boolean>,
    ) : this(finished, unknown, known, cards, current, revealed, drag, -1)

    override fun invoke() {
        // The offset is cleared before any check, so drag is 0 afterwards even for a finished deck
        // or a short swipe.
        val swipe = drag.floatValue
        drag.floatValue = 0f
        if (finished || current.intValue >= cards.value.size) return
        // A swipe counts only beyond 150 either way: 200 answers known, -200 answers not known,
        // and 100 returns without answering.
        val isKnown = when (kind) {
            0 -> false
            1 -> true
            else -> if (kotlin.math.abs(swipe) > 150f) swipe > 0 else return
        }
        // The cast only widens the list's element type to match the handler's parameter.
        @Suppress("UNCHECKED_CAST")
        app.pager.PagerUtils.handleItemRemoval(false, unknown as SnapshotStateList<Any?>, known, cards, current, revealed, drag, isKnown)
    }
}
