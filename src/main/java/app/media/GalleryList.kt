/*
 * Links each GalleryWork back to the gallery's shared jobs and viewer page. A work's tap and long
 * press call the extension functions below, and both reach state only through the work's list, so
 * a work without a list opens nothing and flips nothing.
 */
package app.media

import androidx.compose.runtime.MutableState
import app.chat.MemoryEditLambda
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * The gallery's list as a work listed in it reaches it: [jobs] are the works' jobs (one row per output, in
 * order) and [opened] the viewer's page, which opening a work sets to its place in the list.
 */
class GalleryList(val jobs: MutableState<List<JSONObject>>, val opened: MutableState<Int?>) {
    /** Opens the viewer on [work]: its place is the outputs of the jobs before its own plus its index. */
    fun open(work: GalleryWork) {
        val id = work.job.optString("id")
        // Example: job A has 2 outputs, B has 3, and C follows, so the work at index 1 of C opens
        // page 2 + 3 + 1 = 6. An id that isn't found counts every job's outputs.
        opened.value = jobs.value.takeWhile { it.optString("id") != id }.sumOf { optObjectList("outputs", it).size } + work.index
    }
}

/** A tap on a listed work (MediaPagerContent): the viewer opens on it, then [onDone] hears it is open. */
fun MediaItem.launch(onDone: () -> Unit) {
    // onDone runs even when the work has no list.
    list?.open(this)
    onDone()
}

/**
 * A long press on a listed work (MediaPagerContent): its favourite flips (MemoryEditLambda's work form, the
 * viewer's own favourite) in [navigator], under the favourites tab [selectedTab] (a work no longer a favourite
 * leaves the list's jobs), one request at a time while [visibility] is set, its failure in [errorState].
 */
@Suppress("UNUSED_PARAMETER")
fun MediaItem.editMemory(
    client: RpcClient, selectedTab: MutableState<ModelOption?>, errorState: MutableState<String?>, navigator: CoroutineScope,
    pageState: MutableState<Int?>, visibility: MutableState<Boolean>,
) {
    // Without a list there are no jobs to update, so no request starts.
    val jobs = list?.jobs ?: return
    MemoryEditLambda(this, client, selectedTab, jobs, contextScope(navigator), visibility, errorState).invoke()
}
