/*
 * Keeps the gallery's filter states together (GalleryJob) and supplies the list's row bodies as
 * lambda objects: the header, the loading placeholders and one work row. The states are the
 * screen's own remembered ones, passed by reference, so a chip tap here changes what
 * GalleryScreen's read effect is keyed on and starts a new first-page read there. Each row body
 * runs its content through composeIn under the composer it is given.
 */
package app.media

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import app.assistant.ChatContentLambda
import app.lima.theme.AppChip
import app.lima.theme.LimaColors
import app.media2.RpcClient
import app.ui.helpers.composeIn
import org.json.JSONObject

// The gallery form's rows of GalleryListContent: its header, placeholder and work rows.

/**
 * What the gallery shows: the capability chip ([filter], a MediaFilter), the favourites chip ([favourites]) and
 * the search in prompts ([query]), with [error] the header's and the reads' failure.
 */
class GalleryJob(
    val filter: MutableState<Any?>,
    val favourites: MutableState<ModelOption>,
    val query: MutableState<Any?>,
    val error: MutableState<Any?>,
    val colors: LimaColors,
) {
    /** The filter, favourites and search as one key: a read of the first page is for this key. */
    fun key() = "${filter.value}|${favourites.value}|${query.value}"

    /** Whether anything narrows the works (a capability, favourites or a search). */
    fun narrowed() = filter.value != MediaFilter.ALL || favourites.value != ModelOption.ALL || (query.value as String).isNotBlank()

    /** A page of works under this job's filter after [token] (blank: the first, anew). */
    suspend fun read(api: RpcClient, jobs: MutableState<List<JSONObject>>, next: MutableState<String>, token: String) =
        listGallery(api, filter.value as MediaFilter, favourites.value, query.value as String, jobs, next, token)
}

/**
 * A gallery section of [job] by [kind]: 0 the header (the first commit's chips and search, ChatContentLambda
 * kind 1, and the favourites chip); 2 placeholder tiles (LazyItemComposable) while the first page under the
 * job's filter is read.
 */
class JobSectionContent(private val job: GalleryJob, private val kind: Int) : g4.f_2 {
    override fun b(p1: Any?, p2: Any?, p3: Any?): Any? {
        composeIn(p2 as Composer) {
            // Kind 0 draws the header. Every other kind, not only 2, draws the placeholders.
            if (kind == 0) {
                // The header row is called directly, with the current composer and changed flags
                // 1.
                ChatContentLambda(1, job.query, job.error, job.colors, job.filter).b(null, currentComposer, 1)
                AppChip("علاقه\u200cمندی\u200cها", job.favourites.value == ModelOption.FAVORITES) {
                    // The chip toggles between FAVORITES and ALL. With no filter or query, this
                    // moves GalleryJob.key() from "ALL|ALL|" to "ALL|FAVORITES|", which is a key
                    // the read set doesn't hold yet.
                    job.favourites.value = if (job.favourites.value == ModelOption.FAVORITES) ModelOption.ALL else ModelOption.FAVORITES
                }
            } else {
                // Three placeholder tiles, each given the row scope and its index 0, 1 or 2.
                Column { repeat(3) { LazyItemComposable(job.colors).invoke(p1 as androidx.compose.foundation.lazy.LazyItemScope, it) } }
            }
        }
        // The interface returns Any?, so the body answers Unit explicitly.
        return Unit
    }
}

/**
 * One work of [works] (a GalleryWork), drawn by the first commit's MediaPagerContent: its card (ResultItemCard)
 * opens the viewer on a tap and flips its favourite on a long press (in [scope], one at a time while
 * [favouriteBusy], under [favourites]' tab, failures in [error]); a tap ends the list's page read ([loading]).
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class WorkItemContent(
    private val works: List<*>, private val api: RpcClient, jobs: MutableState<*>, pendingDelete: MutableState<*>,
    private val scope: kotlinx.coroutines.CoroutineScope, private val opened: MutableState<*>, private val favouriteBusy: MutableState<*>,
    private val loading: MutableState<*>, private val favourites: MutableState<*>, worksState: MutableState<*>, private val error: MutableState<*>,
    filter: MutableState<*>,
) : g4.g_2 {
    override fun a(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        composeIn(p3 as Composer) {
            // The untyped states are cast to the types MediaPagerContent takes; p1 is the row's
            // scope and p2 its index.
            MediaPagerContent(
                works as List<MediaItem>, api, scope, favourites as MutableState<ModelOption?>, loading as MutableState<Boolean>,
                error as MutableState<String?>, opened as MutableState<Int?>, favouriteBusy as MutableState<Boolean>,
            ).invoke(p1 as LazyItemScope, p2 as Int)
        }
        return Unit
    }
}

/** The gallery list's shared rows: the title over the works (ItemContent's, cached in ComposableLambdaHolder). */
object GalleryListSingletons {
    /**
     * The same lambda object is used for every build of the list.
     */
    @JvmField val sectionTitle: ComposableLambda = ComposableLambdaHolder.LAMBDA
}
