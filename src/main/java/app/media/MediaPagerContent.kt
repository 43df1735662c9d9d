/*
 * Builds the result card for each lazy-list index. A tap launches the item and clears the loading
 * flag when the launch reports it is done. A long press hands the client, selected tab, error
 * state, navigator, page state and visibility to the item's memory editing, then sets visibility
 * to true.
 */
package app.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyItemScope
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope as Navigator
import app.ui.helpers.ResultItemCard

class MediaPagerContent(
    private val mediaList: List<MediaItem>,
    private val client: RpcClient,
    private val navigator: Navigator,
    private val selectedTab: MutableState<ModelOption?>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val pageState: MutableState<Int?>,
    private val visibility: MutableState<Boolean>,
) : @Composable (LazyItemScope,
    Int,
) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = mediaList[index]
        // Keyed only on item. The lambda reads loadingState when it runs, so it needs no key of
        // its own.
        val onClick = remember(item) { { item.launch(onDone = { loadingState.value = false }) } }
        val onLongClick = remember(navigator, client, selectedTab, item) {
            { item.editMemory(client, selectedTab, errorState, navigator, pageState, visibility)
                // Runs after editMemory returns, so visibility is true once the edit has started.
                visibility.value = true
            }
        }
        ResultItemCard(client, item, onClick, onLongClick)
    }
}
