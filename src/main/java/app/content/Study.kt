package app.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import org.json.JSONObject

/** One flashcard: the question on its front, the answer on its back. */
data class StudyCard(val front: String, val back: String)

/** A deck of flashcards as an answer's ```flashcards block gives it: {"title", "cards": [{"front", "back"}]}. */
class ColumnMeasurePolicy(val title: String, val items: List<StudyCard>) {
    companion object {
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
    constructor(
        drag: MutableFloatState, finished: Boolean, unknown: SnapshotStateList<Int>, known: MutableIntState,
        cards: MutableState<List<Int>>, current: MutableIntState, revealed: MutableState<Boolean>,
    ) : this(finished, unknown, known, cards, current, revealed, drag, -1)

    override fun invoke() {
        val swipe = drag.floatValue
        drag.floatValue = 0f
        if (finished || current.intValue >= cards.value.size) return
        val isKnown = when (kind) {
            0 -> false
            1 -> true
            else -> if (kotlin.math.abs(swipe) > 150f) swipe > 0 else return
        }
        if (isKnown) known.intValue++ else unknown.add(cards.value[current.intValue])
        revealed.value = false
        current.intValue++
    }
}

/** A deck of flashcards in a card with its title and place in the deck; QuizResultContent draws the card or the summary. */
@Composable
fun renderFlashcards(deck: ColumnMeasurePolicy) {
    val colors = LimaColors.current
    val cards = remember(deck) { mutableStateOf(deck.items.indices.toList()) }
    val current = remember(deck) { mutableIntStateOf(0) }
    val revealed = remember(deck) { mutableStateOf(false) }
    val known = remember(deck) { mutableIntStateOf(0) }
    val unknown = remember(deck) { mutableStateListOf<Int>() }
    val drag = remember { mutableFloatStateOf(0f) }
    val finished = current.intValue >= cards.value.size
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            deck.title.ifEmpty { "فلش\u200cکارت" } + " · " + formatNumber(minOf(current.intValue + 1, cards.value.size)) + " از " + formatNumber(cards.value.size),
            color = colors.foreground,
            style = AppTypography.title,
        )
        QuizResultContent(finished, deck, colors, known, unknown, cards, current, revealed, drag)()
    }
}
