/*
 * Shows a full-screen pager of media items with a close button and a page counter, and below it
 * the prompt, metadata and action buttons for whichever page is current. GalleryViewer builds the
 * pager state, the copied flag and the clipboard helper, and passes them into HistoryContent with
 * isReadOnly set to false. The zoom flag is shared between the pager and each HistoryPage, so
 * swiping stops while a page is zoomed. The copied flag is reset whenever the current item's id
 * changes. Every action hands the current item to a callback instead of changing it here.
 */
package app.media

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.lima.theme.LimaColors as AppTheme
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.chat.ui.ChatUi
import app.chat.ui.IconActions
import app.media2.RpcClient
import app.icons.ModelIcons
import app.touch.ClipboardHelper
import java.time.Instant

/**
 * Everything below the pager is read from the item at pagerState.currentPage, so the details and
 * buttons recompose as the page changes. isReadOnly only disables the favorite and delete buttons.
 */
@Composable
private fun HistoryContent(
    palette: AppTheme,
    items: List<MediaItem>,
    pagerState: PagerState,
    onBackClick: () -> Unit,
    downloader: RpcClient,
    context: Context,
    copiedState: MutableState<Boolean>,
    onFavoriteToggle: (MediaItem) -> Unit,
    isReadOnly: Boolean,
    onRegenerate: (MediaItem) -> Unit,
    clipboardHelper: ClipboardHelper,
    onDelete: (MediaItem) -> Unit
) {
    val background = palette.background

    Column(
        modifier = Modifier.fillMaxSize().background(background)
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().statusBarsPadding().background(Color.Black)
        ) {
            // Swiping between pages is disabled while the current page is zoomed in
            val isZoomed = remember { mutableStateOf(false) }
            // Pages are keyed by item id, so a page keeps its remembered state when items shift,
            // for example after a delete. Compose requires these keys to be unique within items.
            HorizontalPager(
                state = pagerState,
                key = { index -> items[index].id },
                userScrollEnabled = !isZoomed.value
            ) { page ->
                HistoryPage(items, page, downloader, context, isZoomed)
            }

            IconActions.TintedIconButton(
                icon = ModelIcons.Close,
                contentDescription = "بستن",
                onClick = onBackClick,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(8.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.6f)),
                tint = Color.White
            )

            // Reading currentPage here makes the counter recompose on every page change.
            val currentPage = pagerState.currentPage
            // The counter is 1-based: index 0 of 5 items reads as 1 of 5. Both numbers go through
            // DateFormatter.formatNumber.
            Text(
                text = "${DateFormatter.formatNumber(currentPage + 1)} از ${DateFormatter.formatNumber(items.size)}",
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 14.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.6f))
                    .padding(horizontal = 10.dp, vertical = 2.dp),
                color = Color.White,
                style = AppTypography.body
            )
        }

        // getOrNull covers a currentPage that is past the end of the list, for example when items
        // shrinks or becomes empty. In that case no details section is drawn.
        val currentItem = items.getOrNull(pagerState.currentPage)
        if (currentItem != null) {
            // Clear the "copied" flag whenever another item is shown
            LaunchedEffect(currentItem.id) {
                // Keyed on the id, so this runs once per newly shown item, not on every
                // recomposition.
                copiedState.value = false
            }

            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // optString gives an empty string when the key is missing. The same value feeds
                // both the caption and the copy button.
                val prompt = currentItem.json.optString("prompt")

                Text(
                    text = prompt,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = AppTypography.caption,
                )

                // A positive chargedMicro wins; otherwise costMicro is used. For example,
                // chargedMicro 0 and costMicro 1500 gives 1500. When both are missing the result
                // is 0, and the cost segment is left out.
                val chargedMicro = currentItem.json.optLong("chargedMicro").takeIf { it > 0L }
                    ?: currentItem.json.optLong("costMicro")
                val createdAt = currentItem.json.optString("createdAt").takeIf { it.isNotBlank() }
                // A malformed timestamp is caught by runCatching and only drops the date from the
                // info line.
                val createdInstant = createdAt?.let { runCatching { Instant.parse(it) }.getOrNull() }
                val modelId = currentItem.json.optString("modelId").takeIf { it.isNotBlank() }

                // Only the second element of formatDate's pair is shown.
                var infoText = createdInstant?.let { DateFormatter.formatDate(it).second }
                val costText = chargedMicro.takeIf { it > 0L }?.let {
                    "${DateFormatter.formatMicro(it)} اعتبار"
                }

                // Only the parts that are present are joined with a middle dot. A model and a cost
                // with no date give "model · cost", and nothing present gives an empty line.
                infoText = listOfNotNull(modelId, infoText, costText).joinToString(separator = " \u00b7 ")
                Text(
                    text = infoText,
                    color = palette.secondary,
                    style = AppTypography.body
                )

                // optBoolean defaults to false when the flag is absent.
                val isFavorite = currentItem.json.optBoolean("favorite")

                // The row scrolls horizontally so all five buttons remain reachable on narrow
                // screens.
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ChatUi.ShareDialog(
                        "دانلود",
                        onClick = { downloader.downloadFile(context, currentItem) },
                        icon = ModelIcons.Download
                    )
                    // The label and selected state come from the stored flag. The toggle only
                    // calls back, so the button changes only once the caller supplies an updated
                    // item.
                    ChatUi.ShareDialog(
                        if (isFavorite) "علاقه\u200cمندی" else "افزودن به علاقه\u200cمندی\u200cها",
                        selected = isFavorite,
                        onClick = {
                            onFavoriteToggle(currentItem)
                        },
                        icon = ModelIcons.Favorite,
                        enabled = !isReadOnly
                    )
                    ChatUi.ShareDialog(
                        "ساخت دوباره با همین پرسش",
                        onClick = {
                            onRegenerate(currentItem)
                        },
                        icon = ModelIcons.Refresh
                    )
                    // The check icon and "copied" label stay until the page changes, when the
                    // LaunchedEffect above clears the flag.
                    ChatUi.ShareDialog(
                        if (copiedState.value) "کپی شد" else "کپی پرسش",
                        onClick = {
                            clipboardHelper.copy(prompt)
                            copiedState.value = true
                        },
                        icon = if (copiedState.value) ModelIcons.Check else ModelIcons.Copy
                    )

                    // Deletion is left to the callback. The pager and counter follow whatever list
                    // the caller passes back.
                    ChatUi.ShareDialog(
                        "حذف",
                        onClick = {
                            onDelete(currentItem)
                        },
                        icon = ModelIcons.Delete,
                        enabled = !isReadOnly
                    )
                }
            }
        }
    }
}

/** The gallery's full-screen viewer: [HistoryContent] over [items], opened at page [start]. */
@Composable
internal fun GalleryViewer(
    items: List<MediaItem>,
    start: Int,
    onBack: () -> Unit,
    api: RpcClient,
    onFavoriteToggle: (MediaItem) -> Unit,
    onRegenerate: (MediaItem) -> Unit,
    onDelete: (MediaItem) -> Unit,
) {
    val context = LocalContext.current
    // start sets the initial page only on first composition. The page-count lambda reads
    // items.size each time, so the count follows the list.
    val pagerState = rememberPagerState(start) { items.size }
    val copied = remember { mutableStateOf(false) }
    // The helper is rebuilt only when the context changes.
    val clipboard = remember(context) { ClipboardHelper(context) }
    // isReadOnly is passed as false, so favorite and delete are always enabled from this viewer.
    HistoryContent(AppTheme.current, items, pagerState, onBack, api, context, copied, onFavoriteToggle, false, onRegenerate, clipboard, onDelete)
}
