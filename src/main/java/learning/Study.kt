package learning

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.content.AnswerDescription
import app.content.QuizQuestion
import app.content.QuizResultContent
import app.content.formatNumber
import app.lima.theme.AppButton
import app.lima.theme.AppTypography
import app.lima.theme.ButtonVariant
import app.lima.theme.LimaColors
import app.lima.theme.negative
import app.lima.theme.positive

/** The study cards' names (app.pager.PagerUtils) for the deck and the quiz of an answer's blocks. */
typealias FlashcardDeck = app.content.ColumnMeasurePolicy
typealias Quiz = app.content.StudyQuiz

/** The flashcard card's body: the current card or, past the last, the summary (QuizResultContent). */
@Suppress("UNCHECKED_CAST")
@Composable
fun FlashcardContent(
    finished: Boolean, deck: FlashcardDeck, colors: LimaColors, known: MutableIntState, review: SnapshotStateList<Any?>,
    cards: MutableState<List<Int>>, current: MutableIntState, flipped: MutableState<Boolean>, drag: MutableFloatState,
) = QuizResultContent(finished, deck, colors, known, review as SnapshotStateList<Int>, cards, current, flipped, drag)()

/**
 * The quiz card's body, one question of [order] at a time: a choice ([chosen], the option's text) shows right and
 * wrong, then the next question; once [finished], the result and a restart. [wrong] holds the questions answered wrongly.
 */
@Composable
fun QuizContent(
    finished: Boolean, wrong: SnapshotStateList<Any?>, order: MutableState<List<Int>>, colors: LimaColors,
    current: MutableIntState, chosen: MutableState<String?>, quiz: Quiz,
) {
    // The cast runs on every recomposition, and an element that is not a QuizQuestion throws
    // before anything draws.
    val questions = quiz.questions.map { it as QuizQuestion }
    val shape = RoundedCornerShape(12.dp)
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Once finished, the score and the restart button replace the question. The early return
        // stops the code below from indexing order with current, which by then equals the number
        // of questions.
        if (finished) {
            // Right answers are the questions shown minus the entries in wrong: 10 questions with
            // 3 in wrong reads 7 of 10.
            Text(
                formatNumber(order.value.size - wrong.size) + " از " + formatNumber(order.value.size) + " پاسخ درست",
                color = colors.foreground,
                style = AppTypography.headline,
            )
            // Restart clears the index, the choice and the mistakes but keeps order, so the same
            // sequence comes back. The result stays on screen until the caller's finished turns
            // false.
            AppButton(onClick = { current.intValue = 0; chosen.value = null; wrong.clear() }, text = "از اول", variant = ButtonVariant.Outline)
            return@Column
        }
        // order maps a position to a question index: with order [2, 0, 1] and current 1,
        // questions[0] is shown. current must be below order's size here.
        val q = questions[order.value[current.intValue]]
        Text(q.question, color = colors.foreground, style = AppTypography.body)
        q.options.forEachIndexed { i, option ->
            val answered = chosen.value != null
            // The right option is found by index, so after a wrong pick both the right and the
            // wrong option are coloured.
            val correct = answered && i == q.answer
            // The wrong pick is found by its text, so options with the same text are marked
            // together.
            val mistaken = answered && option == chosen.value && i != q.answer
            Text(
                option,
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, if (correct) colors.positive else if (mistaken) colors.negative else colors.border, shape)
                    .background(if (correct) colors.positive.copy(alpha = 0.15f) else if (mistaken) colors.negative.copy(alpha = 0.15f) else colors.card, shape)
                    .clickable(enabled = !answered) {
                        // Clicks work only until a choice exists, so each question adds at most
                        // one entry to wrong.
                        chosen.value = option
                        // wrong stores the position in order, not the question index: with order
                        // [2, 0, 1], missing the first question shown adds 0.
                        if (i != q.answer) wrong.add(current.intValue)
                    }
                    .semantics(properties = AnswerDescription(option, correct, mistaken))
                    .padding(12.dp),
                color = colors.foreground,
                style = AppTypography.body,
            )
        }
        if (chosen.value != null) {
            if (q.explanation.isNotEmpty()) Text(q.explanation, color = colors.mutedForeground, style = AppTypography.bodySmall)
            // On the last question (current + 1 equal to the size) the label becomes the results
            // text. Its click still increments current to the size, which finished must already
            // cover.
            AppButton(
                onClick = { current.intValue++; chosen.value = null },
                text = if (current.intValue + 1 < order.value.size) "پرسش بعد" else "دیدن نتیجه",
            )
        }
    }
}
