/*
 * Holds static helpers for the studio and gallery screens: a pinch-zoom step, a forwarder for the
 * gallery's page fetch, and a scrolling row of a job's outputs. None of them keeps state of its
 * own; every state holder and callback comes from the caller. The zoom step writes the scale, then
 * the offset, and reports the bounded scale last, so the callback sees state that is already
 * updated.
 */
package app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import app.content.AppIcons
import app.lima.theme.AppChip
import app.lima.theme.AppIconButton
import app.lima.theme.Spinner
import app.media.OutputItem
import app.media2.RpcClient
import app.ui.helpers.composeIn
import kotlin.coroutines.Continuation
import org.json.JSONObject

/** The studio's and the gallery's helpers under the holder their compiled-form pieces call (app.ui.UiHelpers). */
object UiHelpers {
    /**
     * ZoomScaleFunction's step: the viewer's image takes [newScale], held between its size and five times it;
     * zoomed in, it moves by [pan] (an Offset's x and y bits packed in one long), back at its size it is centred
     * again. [onTransform] hears the scale it took.
     */
    @JvmStatic
    fun applyTransform(onTransform: (Float) -> Unit, scale: MutableFloatState, offset: MutableState<Offset>, newScale: Float, pan: Long) {
        // For example, 0.5 becomes 1 and 7 becomes 5, while a value already in range passes
        // unchanged.
        val bounded = newScale.coerceIn(1f, 5f)
        scale.floatValue = bounded
        // The pan long holds x in its high 32 bits and y in its low 32 bits, each as raw float
        // bits, so 0x3F800000_40000000 unpacks to Offset(1f, 2f). The move adds to the current
        // offset, so pans accumulate while zoomed. At exactly 1 the offset resets to zero, which
        // ignores any pan passed in the same step.
        offset.value = if (bounded > 1f) offset.value + Offset(Float.fromBits((pan ushr 32).toInt()), Float.fromBits(pan.toInt())) else Offset.Zero
        // The callback hears the bounded value, so a request of 7 reports 5.
        onTransform(bounded)
    }

    /**
     * The gallery's next page of older works (GalleryPageLoader, whose frame is SubmitContinuation), started
     * by SubmitCheckFunction when the list reaches its end.
     */
    @JvmStatic
    fun fetchGenerationsPage(
        api: RpcClient?, loading: MutableState<*>?, jobs: MutableState<*>?, filter: MutableState<*>?, favourites: MutableState<*>?,
        next: MutableState<*>?, query: MutableState<*>?, error: MutableState<*>?, token: String?, completion: Continuation<Any?>,
    ): Any? = GalleryPageLoader.fetch(api, loading, jobs, filter, favourites, next, query, error, token, completion)

    /**
     * A job's outputs in one scrolling row, at most [itemLimit] of them (OutputItem): a tap hands the output
     * to [onOpen], a long press to [onHold], its play button to [onAction]; past the limit a «بیشتر» chip
     * calls [onMore], or a spinner shows while [loading].
     */
    @OptIn(ExperimentalFoundationApi::class)
    @JvmStatic
    fun OutputCarousel(
        api: RpcClient, items: List<JSONObject>, itemLimit: Int, loading: Boolean, onMore: () -> Unit,
        onOpen: (JSONObject) -> Unit, onHold: (JSONObject) -> Unit, onAction: (JSONObject) -> Unit, composer: Composer, changed: Int,
    ) = composeIn(composer) {
        // The scroll state is remembered at this call site, so the row keeps its position across
        // recompositions.
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Only the first itemLimit outputs get tiles, so 7 outputs with a limit of 5 show 5
            // tiles.
            for (output in items.take(itemLimit)) {
                // Both the column's click and OutputItem's own click open the output. Only the
                // column handles the long press.
                Column(Modifier.width(160.dp).combinedClickable(onLongClick = { onHold(output) }) { onOpen(output) }) {
                    OutputItem({ onOpen(output) }, output, api)
                    AppIconButton(AppIcons.Play, "باز کردن", { onAction(output) })
                }
            }
            // The spinner takes precedence: while loading, it replaces the more chip even when
            // there are more items than the limit. With neither shown, the row ends at the last
            // tile.
            if (loading) Box(Modifier.width(48.dp), contentAlignment = Alignment.Center) { Spinner(20.dp) }
            else if (items.size > itemLimit) AppChip("بیشتر", false, onClick = onMore)
        }
    }
}
