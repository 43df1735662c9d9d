/*
 * An abstract pager base, plus a companion of shared helpers. Subclasses supply the geometry,
 * scroll and fling decisions. The two open item lookups resolve an item number against the
 * interval table from getItemIntervals. The companion checks HTTP-style header pairs, smooths
 * edge-effect pulls across API levels, reads bounded strings from JSON and builds a
 * scrollable-container modifier. It also keeps swipe bookkeeping in Compose state and draws
 * progress cards. showFlashcards and showResultHeader keep per-deck or per-quiz state, then pass
 * it into showLoadingCard, which draws the header and progress bar before running the content
 * lambda.
 */
package app.pager

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clipScrollableContainer
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.overscroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.coordinatorlayout.widget.CoordinatorLayout
import icons.FlashcardsIcon
import icons.QuizIcon
import learning.FlashcardContent
import learning.FlashcardDeck
import learning.Quiz
import learning.QuizContent
import org.json.JSONObject
import ui.LocalAppColors
import ui.captionTextStyle
import ui.localizeDigits
import ui.titleTextStyle
import kotlin.math.min

/**
 * Every abstract member is left to subclasses. getItemContent and getItemKey depend only on
 * getItemIntervals, so either can be overridden on its own.
 */
abstract class PagerUtils {

    abstract val pagerLayoutRes: Int
    abstract val visiblePageCount: Int
    abstract val scrollOffset: Int

    abstract fun canNestedFling(target: View, velocityY: Float): Boolean
    abstract fun canScrollUp(target: View): Boolean
    abstract fun getChildLayoutOffset(child: CoordinatorLayout): Int
    abstract fun getChildMarginSize(child: ViewGroup.MarginLayoutParams): Int
    abstract fun getChildPosition(child: View): Int
    abstract fun getFirstVisibleIndex(): Int
    /**
     * getItemContent and getItemKey both call this on every lookup rather than caching the result,
     * so a new table takes effect on the next call.
     */
    abstract fun getItemIntervals(): D4.h
    abstract fun getLastVisibleIndex(): Int
    abstract fun getPageSize(parentSize: Int): Float
    abstract fun isOverscrolled(velocityY: Float): Boolean
    abstract fun setPageMargins(child: ViewGroup.MarginLayoutParams, below: Int, above: Int)
    abstract fun shouldInterceptFling(x: Float, y: Float): Boolean

    /**
     * Takes the entry returned by j for item and subtracts that entry's a to get an index local to
     * it, then calls the function from c.a() with that index. With a equal to 10, item 13 is
     * looked up as index 3.
     */
    open fun getItemContent(item: Int): Any? {
        val interval = getItemIntervals().j(item)

        val index = item - interval.a

        return interval.c.a().invoke(index)
    }

    /**
     * Uses the same local index as getItemContent for c.key. When key is absent or returns null,
     * y.f_2 gets the global item number, not the local index.
     */
    open fun getItemKey(item: Int): Any {
        val interval = getItemIntervals().j(item)

        val index = item - interval.a

        return interval.c.key?.invoke(index)
            ?: y.f_2(item)
    }

    companion object {

        /**
         * Inclusive limit, applied by sanitizeString after trimming: 2000 characters pass and 2001
         * give null.
         */
        private const val MAX_STRING_LENGTH = 2000

        /**
         * True only for a non-null uri with the content scheme and the MediaStore authority. A
         * file scheme uri, or a content uri from another authority, gives false.
         */
        @JvmStatic
        fun isMediaStoreUri(uri: Uri?): Boolean = uri != null && ContentResolver.SCHEME_CONTENT == uri.scheme && MediaStore.AUTHORITY == uri.authority

        /**
         * Returns localizeDigits of the receiver unchanged. Every counter text drawn in this
         * companion goes through it.
         */
        @JvmStatic
        fun Int.toHex(): String = localizeDigits(this)

        /**
         * Fails with IllegalArgumentException on an odd count. For example, three strings are
         * rejected before any trimming. Names and values are trimmed, then each pair is checked,
         * and the trimmed array is what y4.o_2 receives.
         */
        @JvmStatic
        fun headersOf(vararg namesAndValues: String): y4.o_2 {
            require(namesAndValues.size % 2 == 0) { "Expected alternating header names and values" }

            // The spread builds a new array, so trimming in place never alters the caller's vararg
            // array.
            val namesAndValues = arrayOf(*namesAndValues)

            for (i in namesAndValues.indices) {
                requireNotNull(namesAndValues[i]) { "Headers cannot be null" }
                namesAndValues[i] = namesAndValues[i].trim()
            }

            // Steps two at a time over name and value pairs. The even-size check above guarantees
            // that i + 1 is always in range.
            for (i in 0 until namesAndValues.size step 2) {
                val name = namesAndValues[i]
                val value = namesAndValues[i + 1]

                checkHeaderName(name)
                checkHeaderValue(value, name)
            }

            return y4.o_2(namesAndValues)
        }

        /**
         * From API 31 the edge effect reports how much of the pull it consumed. Older levels only
         * apply the pull, so the whole deltaDistance is returned as consumed.
         */
        @JvmStatic
        fun onPullDistance(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                edgeEffect.onPullDistance(deltaDistance, displacement)
            } else {
                edgeEffect.onPull(deltaDistance, displacement)
                deltaDistance
            }

        /**
         * A missing or JSON-null key gives an empty string rather than null. Any other value goes
         * through sanitizeString, so a number such as 42 gives null and "  hi " gives "hi".
         */
        @JvmStatic
        fun getJsonString(key: String, json: JSONObject): String? {
            val value = if (json.has(key) && !json.isNull(key)) json[key] else return ""
            // Catches blank strings first. Otherwise sanitizeString would turn them into null, not
            // the empty string.
            if (value is String && value.isBlank()) return ""
            return value.sanitizeString()
        }

        /**
         * Any parse failure gives null. This includes content that is valid JSON but not an
         * object, such as "[1]".
         */
        @JvmStatic
        fun parseJsonObject(content: String): JSONObject? =
            runCatching { JSONObject(content.trim()) }.getOrNull()

        /**
         * One overscroll effect instance goes to both overscroll and scrollable, so the deltas
         * scrollable does not consume drive the effect that is drawn. Clipping comes first, so
         * content is cut to the container bounds.
         */
        @OptIn(ExperimentalFoundationApi::class)
        @JvmStatic
        @Composable
        fun Modifier.scrollableContainer(
            state: ScrollableState,
            orientation: Orientation,
            enabled: Boolean,
            reverseScrolling: Boolean,
            flingBehavior: FlingBehavior?,
            interactionSource: MutableInteractionSource?,
            bringIntoViewSpec: BringIntoViewSpec? = null,
        ): Modifier {
            val overscrollEffect = ScrollableDefaults.overscrollEffect()

            return clipScrollableContainer(orientation)
                .overscroll(overscrollEffect)
                .scrollable(
                    state = state,
                    orientation = orientation,
                    overscrollEffect = overscrollEffect,
                    enabled = enabled,
                    // Horizontal scrolling in RTL layouts runs the other way round
                    reverseDirection = if (LocalLayoutDirection.current == LayoutDirection.Rtl && orientation != Orientation.Vertical) {
                        // Only horizontal scrolling in RTL passes reverseScrolling through
                        // unchanged. Every other case inverts it, so a vertical container with
                        // reverseScrolling false gets reverseDirection true.
                        reverseScrolling
                    } else {
                        !reverseScrolling
                    },
                    flingBehavior = flingBehavior,
                    interactionSource = interactionSource,
                    bringIntoViewSpec = bringIntoViewSpec
                )
        }

        /**
         * Non-string receivers give null, as do strings that are empty after trimming or longer
         * than MAX_STRING_LENGTH.
         */
        @JvmStatic
        fun Any.sanitizeString(): String? =
            (this as? String)?.trim()?.takeIf { it.isNotEmpty() && it.length <= MAX_STRING_LENGTH }

        @JvmStatic
        fun showFlashcardDeck(deck: FlashcardDeck) = Unit.also { }

        /**
         * The message string is built by the caller before the check runs, even when the condition
         * holds.
         */
        @JvmStatic
        fun requireCondition(message: String, condition: Boolean) {
            require(condition) { message }
        }

        /**
         * Zero passes. A negative value throws an IllegalArgumentException with no message.
         */
        @JvmStatic
        fun requireNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Throws NullPointerException rather than the IllegalArgumentException of the other
         * require helpers.
         */
        @JvmStatic
        fun requireNotNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Only visible ASCII from '!' to '~' is allowed, so spaces, tabs and non-ASCII fail.
         * "Content Type" fails at index 7, the space, and an empty name fails before the loop.
         */
        @JvmStatic
        fun checkHeaderName(name: String) {
            require(name.isNotEmpty()) { "name is empty" }

            for (i in name.indices) {
                val c = name[i]
                require(c in '!'..'~') {
                    z4.b_2.i("Unexpected char %#04x at %d in header name: %s", c.code, i, name)
                }
            }
        }

        /**
         * Unlike names, values may contain spaces and tabs, and an empty value passes. The value
         * text is added to the error message only when z4.b_2.q(name) is false.
         */
        @JvmStatic
        fun checkHeaderValue(value: String, name: String) {
            for (i in value.indices) {
                val c = value[i]
                require(c == '\t' || c in ' '..'~') {
                    z4.b_2.i("Unexpected char %#04x at %d in %s value", c.code, i, name) +
                            if (z4.b_2.q(name)) "" else ": $value"
                }
            }
        }

        /**
         * Below API 31 the distance is always reported as 0.
         */
        @JvmStatic
        fun getEdgeDistance(edgeEffect: EdgeEffect): Float =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                edgeEffect.distance
            } else {
                0f
            }

        // Maps a single-bit type flag to its position
        @JvmStatic
        val Int.bitToIndex: Int
            get() = when (this) {
                // Only the nine single bits from 1 to 256 map. Zero, negatives, combined flags
                // such as 3 and larger bits such as 512 reach the else branch and throw.
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$this")
            }

        // Every write invalidates readers, even though the value stays Unit
        @JvmStatic
        fun createEmptyList(): MutableState<Unit> = mutableStateOf(Unit, neverEqualPolicy())

        /**
         * When items comes from createEmptyList, assigning Unit still counts as a change under its
         * policy, so every reader is invalidated.
         */
        @JvmStatic
        fun resetToEmpty(items: MutableState<Unit>) {
            items.value = Unit
        }

        /**
         * Does nothing for the first item. Otherwise it either advances currentItemState, when the
         * event was consumed, or appends the item at initialItemIndexState to listState. Either
         * way it then clears the swipe-sound flag and offset and advances the initial index. With
         * index 2 and an unconsumed event, items[2] is appended and the index becomes 3.
         */
        @JvmStatic
        fun handleItemRemoval(
            isFirstItem: Boolean,
            listState: SnapshotStateList<Any?>,
            currentItemState: MutableIntState,
            items: MutableState<out List<Any?>>,
            initialItemIndexState: MutableIntState,
            shouldPlaySwipeSoundState: MutableState<Boolean>,
            swipeOffsetState: MutableFloatState,
            isEventConsumed: Boolean,
        ) {
            if (!isFirstItem) {
                if (isEventConsumed) {
                    currentItemState.intValue++
                } else {
                    // initialItemIndexState must be within items.value here, or the lookup throws
                    // IndexOutOfBoundsException.
                    listState.add(items.value[initialItemIndexState.intValue])
                }
                shouldPlaySwipeSoundState.value = false
                swipeOffsetState.floatValue = 0f
                initialItemIndexState.intValue++
            }
        }

        /**
         * Draws a bordered card: a header row with the icon in currentItem, the total text and the
         * details caption, then a body with an animated progress bar. The onTerminate content is
         * drawn last.
         */
        @JvmStatic
        @Composable
        fun showLoadingCard(
            currentItem: ImageVector,
            total: String,
            details: String,
            currentProgress: Int,
            totalProgress: Int,
            onTerminate: @Composable () -> Unit,
        ) {
            val colors = LocalAppColors.current
            val shape = RoundedCornerShape(16.dp)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape)
                    .background(colors.surface)
                    .border(1.dp, colors.outline, shape)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colors.headerBackground)
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .background(colors.iconBackground),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = currentItem,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = colors.accent
                        )
                    }

                    // The weight lets the title take the remaining width and stay on one line, so
                    // the details caption on the right is not pushed out.
                    Text(
                        text = total,
                        modifier = Modifier.weight(1f),
                        color = colors.textPrimary,
                        maxLines = 1,
                        style = titleTextStyle
                    )

                    Text(
                        text = details,
                        color = colors.textSecondary,
                        style = captionTextStyle
                    )
                }

                Column(
                    modifier = Modifier.padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // A totalProgress of 0 gives 0f instead of dividing by zero. Otherwise 3 of 10
                    // fills 0.3 of the track, animating over 300 ms whenever the ratio changes.
                    val progress = animateFloatAsState(
                        targetValue = if (totalProgress == 0) 0f else (currentProgress.toFloat() / totalProgress),
                        animationSpec = tween(durationMillis = 300),
                        label = "progress"
                    )

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(6.dp)
                            .clip(CircleShape)
                            .background(colors.progressTrack)
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(progress.value)
                                .height(6.dp)
                                .clip(CircleShape)
                                .background(colors.accent)
                        )
                    }

                    // Runs inside the padded body column, below the progress bar.
                    onTerminate()
                }
            }
        }

        /**
         * All deck state except dragOffset is keyed on deck, so passing a different deck resets
         * the card list, index, flip state, known count and review list. FlashcardContent receives
         * the state holders themselves, not their current values.
         */
        @JvmStatic
        @Composable
        fun showFlashcards(deck: FlashcardDeck) {
            val colors = LocalAppColors.current

            val cards = remember(deck) {
                mutableStateOf(T3.l_2.T0(T3.m_2.p0(deck.cards)))
            }

            val currentIndex = remember(deck) {
                mutableIntStateOf(0)
            }

            val isFlipped = remember(deck) {
                mutableStateOf(false)
            }

            val knownCount = remember(deck) {
                mutableIntStateOf(0)
            }

            val reviewCards = remember(deck) {
                mutableStateListOf<Any?>()
            }

            // Not keyed on deck, so the drag offset is kept when the deck changes.
            val dragOffset = remember {
                mutableFloatStateOf(0f)
            }

            // True as soon as the index reaches the card count. An empty deck is finished from the
            // start.
            val finished = currentIndex.intValue >= cards.value.size

            // The min clamp keeps the shown position from passing the count. With 5 cards and the
            // index at 5 it shows 5 of 5, and an empty deck shows 0 of 0.
            showLoadingCard(
                currentItem = FlashcardsIcon,
                total = deck.title.ifEmpty { "فلش\u200cکارت" },
                details = "${min(currentIndex.intValue + 1, cards.value.size).toHex()} از ${cards.value.size.toHex()}",
                currentProgress = currentIndex.intValue,
                totalProgress = cards.value.size
            ) {
                FlashcardContent(finished, deck, colors, knownCount, reviewCards, cards, currentIndex, isFlipped, dragOffset)
            }
        }

        /**
         * Works like showFlashcards, with state keyed on the quiz, so a different quiz starts
         * again at question 0 with no stored file and no animated indices.
         */
        @JvmStatic
        @Composable
        fun showResultHeader(currentItem: Quiz) {
            val colors = LocalAppColors.current

            val sortedData = remember(currentItem) {
                mutableStateOf(T3.l_2.T0(T3.m_2.p0(currentItem.questions)))
            }

            val currentIndex = remember(currentItem) {
                mutableIntStateOf(0)
            }

            val lastFile = remember(currentItem) {
                mutableStateOf<String?>(null)
            }

            val animatedIndices = remember(currentItem) {
                mutableStateListOf<Any?>()
            }

            val hasFinished = currentIndex.intValue >= sortedData.value.size

            // Once finished, the progress is set to the full question count, so the bar is drawn
            // full even if the index has moved past the count.
            showLoadingCard(
                currentItem = QuizIcon,
                total = currentItem.title.ifEmpty { "آزمونک" },
                details = "پرسش ${min(currentIndex.intValue + 1, sortedData.value.size).toHex()} از ${sortedData.value.size.toHex()}",
                currentProgress = if (hasFinished) sortedData.value.size else currentIndex.intValue,
                totalProgress = sortedData.value.size
            ) {
                QuizContent(hasFinished, animatedIndices, sortedData, colors, currentIndex, lastFile, currentItem)
            }
        }

        /** A pager's place (ListActionDispatcher's last kind): "n از m", the page shown of the pages, in the caption style. */
        @JvmStatic
        @Composable
        fun showPageCounter(page: app.content.PageInfo) {
            // page.current is treated as zero-based and clamped to total, so current 4 of 5 and
            // current 5 of 5 both show 5.
            Text(
                "${min(page.current + 1, page.total).toHex()} از ${page.total.toHex()}",
                style = captionTextStyle, color = LocalAppColors.current.mutedForeground
            )
        }
    }
}
