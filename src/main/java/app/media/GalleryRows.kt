package app.media

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import app.assistant.ChatContentLambda
import app.lima.theme.AppChip
import app.lima.theme.AppTypography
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
            if (kind == 0) {
                ChatContentLambda(1, job.query, job.error, job.colors, job.filter).b(null, currentComposer, 1)
                AppChip("علاقه\u200cمندی\u200cها", job.favourites.value == ModelOption.FAVORITES) {
                    job.favourites.value = if (job.favourites.value == ModelOption.FAVORITES) ModelOption.ALL else ModelOption.FAVORITES
                }
            } else {
                Column { repeat(3) { LazyItemComposable(job.colors).invoke(p1 as androidx.compose.foundation.lazy.LazyItemScope, it) } }
            }
        }
        return Unit
    }
}

/**
 * One work of [works] (a GalleryWork): its output (OutputItem) and its prompt; a tap opens the viewer on it
 * ([opened] takes its index), a long press asks to delete its job ([pendingDelete] takes the job's id).
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class WorkItemContent(
    private val works: List<*>, private val api: RpcClient, jobs: MutableState<*>, private val pendingDelete: MutableState<*>,
    scope: kotlinx.coroutines.CoroutineScope, private val opened: MutableState<*>, favouriteBusy: MutableState<*>, loading: MutableState<*>,
    favourites: MutableState<*>, worksState: MutableState<*>, error: MutableState<*>, filter: MutableState<*>,
) : g4.g_2 {
    @OptIn(ExperimentalFoundationApi::class)
    override fun a(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val index = p2 as Int
        val work = works[index] as GalleryWork
        composeIn(p3 as Composer) {
            val open = { (opened as MutableState<Int?>).value = index }
            Column(Modifier.fillMaxWidth().combinedClickable(onLongClick = { (pendingDelete as MutableState<String?>).value = work.job.optString("id") }, onClick = open)) {
                OutputItem(open, work.output, api)
                Text(work.job.optString("prompt"), style = AppTypography.caption, maxLines = 2)
            }
        }
        return Unit
    }
}

/** The gallery list's shared rows: the title over the works (ItemContent's, cached in ComposableLambdaHolder). */
object GalleryListSingletons {
    @JvmField val sectionTitle: ComposableLambda = ComposableLambdaHolder.LAMBDA
}
