/*
 * Draws one step of a flashcard quiz from state holders that the caller owns. With showResults
 * set, it shows a score line, a message and buttons that hand the shared state to SessionActions
 * for a review pass or a restart. Otherwise it finds the current card through cards and
 * currentIndex, turns it with an animated angle and shows its front or back text. Taps, swipes and
 * the two answer buttons all receive the same shared holders, and the answer buttons stay disabled
 * until revealed is true.
 */
package app.content

import A3.LayerCallbacks
import B3.ScopeCallbacks
import B3.SessionActions
import J3.ClickActions
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.lima.theme.AppButton
import app.lima.theme.AppTypography
import app.lima.theme.ButtonVariant
import app.lima.theme.LimaColors as AppTheme
import app.lima.theme.answer
import app.lima.theme.cardBack
import app.lima.theme.negative
import app.lima.theme.onBadge
import app.lima.theme.positive
import app.lima.theme.text

/**
 * Each handler object below is wrapped in remember and keyed on the state holders it receives, not
 * on their current values.
 */
internal class QuizResultContent(
    private val showResults: Boolean,
    private val content: ColumnMeasurePolicy,
    private val theme: AppTheme,
    private val selectedIndex: MutableIntState,
    private val wrongItems: SnapshotStateList<Int>,
    private val cards: MutableState<List<Int>>,
    private val currentIndex: MutableIntState,
    private val revealed: MutableState<Boolean>,
    private val flipped: MutableFloatState,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        if (showResults) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // selectedIndex.intValue is the first count and the size of cards.value is the
                // total, both passed through formatNumber; with 3 and 10 it reads as 3 of 10.
                Text(
                    text = formatNumber(selectedIndex.intValue) + " از " +
                            formatNumber(cards.value.size) + " را بلد بودید",
                    color = theme.text,
                    style = AppTypography.headline,
                )
                Text(
                    text = if (wrongItems.isEmpty()) "همه را بلد بودید. عالی!" else "کارت\u200cهایی را که بلد نبودید دوباره مرور کنید.",
                    color = theme.textSecondary,
                    style = AppTypography.body,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    if (!wrongItems.isEmpty()) {
                        // Copies wrongItems at composition, so the action and the count label get
                        // the same fixed list. As a remember key the copy compares by content, so
                        // the action is rebuilt when the items change.
                        val reviewList = wrongItems.toList()
                        AppButton(
                            onClick = remember(cards, currentIndex, selectedIndex, wrongItems, revealed, reviewList) {
                                // Both buttons share SessionActions: this one passes the review
                                // copy with selector 4, and the restart button below passes
                                // content with selector 5.
                                SessionActions(reviewList, wrongItems, cards, currentIndex, selectedIndex, revealed, 4)
                            },
                            text = "مرور ندانسته\u200cها (" + formatNumber(reviewList.size) + ")",
                        )
                    }
                    AppButton(
                        onClick = remember(cards, currentIndex, selectedIndex, wrongItems, revealed, content) {
                            SessionActions(content, wrongItems, cards, currentIndex, selectedIndex, revealed, 5)
                        },
                        text = "از اول",
                        variant = ButtonVariant.Outline,
                        icon = AppIcons.restart,
                    )
                }
            }
        } else {
            // cards.value holds positions in content.items and currentIndex picks one of them, so
            // currentIndex must lie within cards.value; with cards [4, 7] and currentIndex 1 the
            // card shown is content.items[7].
            val h0 = content.items[cards.value[currentIndex.intValue]]
            // The target angle is 180 when revealed and 0 otherwise, reached over a 450 ms tween,
            // so toggling revealed starts the turn in either direction.
            val turn = animateFloatAsState(
                if (revealed.value) 180.0f else 0.0f,
                tween(450),
                label = "turn",
            )
            val cardShape = RoundedCornerShape(16.dp)
            // The face switches at 90 degrees, the edge-on point of the turn, so at 100 degrees
            // the background is already cardBack. Gesture detection is keyed on
            // currentIndex.intValue, so it restarts for each new card. Taps go to ClickActions
            // with revealed, and the semantics come from h0 and revealed.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .graphicsLayer(remember(turn) { ScopeCallbacks(flipped, 11, turn) })
                    .clip(cardShape)
                    .background(if (turn.value > 90.0f) theme.cardBack else theme.card)
                    .border(1.dp, theme.border, cardShape)
                    .pointerInput(
                        currentIndex.intValue,
                        remember(showResults, selectedIndex, wrongItems, cards, currentIndex, revealed) {
                            // Arguments follow the order that AnswerRevealEffect declares, so
                            // flipped becomes its history and showResults its flag.
                            AnswerRevealEffect(flipped, showResults, wrongItems, selectedIndex, cards, currentIndex, revealed)
                        },
                    )
                    .clickable(onClick = remember(revealed) { ClickActions(revealed, 27) })
                    .semantics(mergeDescendants = false, properties = remember(revealed, h0) { ScopeCallbacks(h0, 12, revealed) })
                    .padding(20.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Uses the same 90 degree test as the background, so the face text and its style
                // switch together with the colour.
                Text(
                    text = if (turn.value > 90.0f) h0.back else h0.front,
                    modifier = Modifier.graphicsLayer(remember(turn) { LayerCallbacks(8, turn) }),
                    color = theme.text,
                    textAlign = TextAlign.Center,
                    style = if (turn.value > 90.0f) AppTypography.answer else AppTypography.headline,
                )
                // The badge appears once flipped is more than 40 away from zero in either
                // direction. A positive value puts the knew-it label at the top end, and a
                // negative value puts the didn't-know label at the top start. So -55 gives the
                // latter and 30 gives none.
                if (kotlin.math.abs(flipped.floatValue) > 40.0f) {
                    Text(
                        text = if (flipped.floatValue > 0.0f) "بلد بودم" else "بلد نبودم",
                        modifier = Modifier
                            .align(if (flipped.floatValue > 0.0f) Alignment.TopEnd else Alignment.TopStart)
                            .clip(CircleShape)
                            .background(if (flipped.floatValue > 0.0f) theme.positive else theme.negative)
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        color = theme.onBadge,
                        style = AppTypography.label,
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Both answer buttons use FlashcardActions with the same holders plus flipped,
                // differing only in the final selector: 0 here and 1 for the other button.
                AppButton(
                    onClick = remember(showResults, selectedIndex, wrongItems, cards, currentIndex, revealed) {
                        FlashcardActions(showResults, wrongItems, selectedIndex, cards, currentIndex, revealed, flipped, 0)
                    },
                    modifier = Modifier.weight(1f),
                    text = "بلد نبودم",
                    variant = ButtonVariant.Outline,
                    enabled = revealed.value,
                    icon = AppIcons.close,
                )
                AppButton(
                    onClick = remember(showResults, selectedIndex, wrongItems, cards, currentIndex, revealed) {
                        FlashcardActions(showResults, wrongItems, selectedIndex, cards, currentIndex, revealed, flipped, 1)
                    },
                    modifier = Modifier.weight(1f),
                    text = "بلد بودم",
                    enabled = revealed.value,
                    icon = AppIcons.check,
                )
            }
            // The tap hint shows only while the answer is hidden, which is also when the answer
            // buttons are disabled.
            if (!revealed.value) {
                Text(
                    text = "روی کارت بزنید تا پاسخ را ببینید",
                    modifier = Modifier.fillMaxWidth(),
                    color = theme.textSecondary,
                    textAlign = TextAlign.Center,
                    style = AppTypography.caption,
                )
            }
        }
    }
}
