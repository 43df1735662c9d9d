/*
 * Owns every gallery state in one composable. An effect reads the first page whenever the filter,
 * the favourites chip or the query changes, the works are flattened from the jobs list on each
 * composition, and an opened page swaps the list for the viewer. The list and the viewer write the
 * same states: opened for the page, pendingDelete for the confirm dialog, and favouriteBusy and
 * error for the favourite toggle. listGallery and downloadFile are the network paths written out
 * here; paging, deleting and favourites go through helper objects.
 */
package app.media

import android.content.Context
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.assistant2.Destination
import app.assistant2.StudioImageKey
import app.assistant2.StudioVideoKey
import app.chat.MemoryEditLambda
import app.lima.theme.ConfirmDialog
import app.lima.theme.LimaColors
import app.media2.RpcClient
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

// The gallery (GalleryDestination): the user's works with the filter chips and search of
// ChatContentLambda's gallery header, older pages, and the full-screen viewer (HistoryContent).

/** A gallery work as the viewer calls it: one output of a generation. */
typealias MediaItem = GalleryWork

/**
 * Reads a page of the user's generations (MediaService/ListGenerations) under [filter] (the
 * capability), [favourites] and the search [query]; a blank [token] reads the first page anew,
 * a later page is appended.
 */
suspend fun listGallery(
    api: RpcClient,
    filter: MediaFilter,
    favourites: ModelOption,
    query: String,
    jobs: MutableState<List<JSONObject>>,
    next: MutableState<String>,
    token: String,
) {
    // Thirty jobs a page. The query is trimmed, so surrounding spaces never reach the service.
    val body = JSONObject().put("pageSize", 30).put("pageToken", token).put("query", query.trim())
        .put("favoritesOnly", favourites == ModelOption.FAVORITES)
    // ALL sends no capability, and OTHER asks for audio works.
    when (filter) {
        MediaFilter.ALL -> Unit
        MediaFilter.IMAGE -> body.put("capability", MediaKind.IMAGE.capability())
        MediaFilter.VIDEO -> body.put("capability", MediaKind.VIDEO.capability())
        MediaFilter.OTHER -> body.put("capability", MediaKind.AUDIO.capability())
    }
    val response = api.call("/lima.media.v1.MediaService/ListGenerations", body)
    val page = optObjectList("generations", response)
    // Example: loaded [a, b] and page [b, c] give [a, b, c]. distinctBy keeps the first copy, so
    // the already loaded b stays, not the fresh one.
    jobs.value = if (token.isBlank()) page else (jobs.value + page).distinctBy { it.optString("id") }
    next.value = response.optString("nextPageToken")
}

@Composable
fun GalleryScreen(rpc: RpcClient, onBack: () -> Unit, onOpen: (Destination) -> Unit) {
    val colors = LimaColors.current
    // A ContextScope, as the favourite handler (MemoryEditLambda) takes it.
    val scope = remember { CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate) }
    // Leaving the composition cancels the scope, and with it any favourite or delete still running
    // in it.
    DisposableEffect(scope) { onDispose { scope.cancel() } }
    val query = remember { mutableStateOf<Any?>("") }
    val error = remember { mutableStateOf<Any?>(null) }
    val filter = remember { mutableStateOf<Any?>(MediaFilter.ALL) }
    val favourites = remember { mutableStateOf(ModelOption.ALL) }
    val jobs = remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val next = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val favouriteBusy = remember { mutableStateOf(false) }
    val opened = remember { mutableStateOf<Int?>(null) }
    val pendingDelete = remember { mutableStateOf<String?>(null) }
    @Suppress("UNCHECKED_CAST") val errorText = error as MutableState<String?>
    // What the list shows (GalleryListContent's gallery form): the filter, the keys whose first page is in, whether it is.
    val job = GalleryJob(filter, favourites, query, error, colors)
    val read = remember { mutableStateOf<Set<String>?>(emptySet()) }
    val done = remember { mutableStateOf(false) }
    // A change in any key cancels the running read and starts a new one. The CancellationException
    // is rethrown, so the cancel is never shown as an error.
    LaunchedEffect(filter.value, favourites.value, query.value) {
        // Only a non-blank query waits 300 ms. Typing c, a, t within that time restarts the effect
        // each time, so only the read for "cat" goes out. A chip change with an empty query reads
        // at once.
        if ((query.value as String).isNotBlank()) delay(300)
        busy.value = true
        error.value = null
        done.value = false
        try {
            job.read(rpc, jobs, next, "")
            // The key joins the read set only after success, so a failed read leaves it out.
            read.value = read.value.orEmpty() + job.key()
            done.value = true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // An exception without a message shows the screen's fixed retry text instead.
            error.value = e.message ?: "انجام نشد؛ دوباره تلاش کنید."
        } finally {
            busy.value = false
        }
    }
    // Each work knows the list it is shown in (GalleryList: a tap opens the viewer on it, a long press flips its favourite).
    val list = remember { GalleryList(jobs, opened) }
    // One work per output: a job with 3 outputs yields indices 0, 1 and 2, all pointing at that
    // job.
    val works = jobs.value.flatMap { job -> optObjectList("outputs", job).mapIndexed { i, output -> GalleryWork(job, i, output, list) } }
    val page = opened.value
    // An opened page with no works falls through to the list.
    if (page != null && works.isNotEmpty()) {
        BackHandler { opened.value = null }
        GalleryViewer(
            works, page.coerceAtMost(works.size - 1), { opened.value = null }, rpc,
            onFavoriteToggle = { MemoryEditLambda(it, rpc, favourites, jobs, contextScope(scope), favouriteBusy, error).invoke() },
            onRegenerate = { onOpen(if (it.isVideo) StudioVideoKey(it.job.optString("prompt")) else StudioImageKey(it.job.optString("prompt"))) },
            onDelete = { pendingDelete.value = it.job.optString("id") },
        )
    } else {
        BackHandler(onBack = onBack)
        // Reaching the list's end reads the next page of older works (SubmitCheckFunction, skipped while a read runs).
        val listState = rememberLazyListState()
        LaunchedEffect(listState) {
            // True when the last visible row is the last row; with no visible row the flag is
            // false. snapshotFlow emits only changes, so the collector runs again only after the
            // flag falls and rises.
            snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == listState.layoutInfo.totalItemsCount - 1 }
                .collect(SubmitCheckFunction(next, busy, rpc, jobs, filter, favourites, query, error))
        }
        val worksState = remember(jobs.value) { mutableStateOf<Any?>(works) }
        LazyColumn(Modifier.fillMaxSize(), listState, contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            @Suppress("UNCHECKED_CAST")
            GalleryListContent(
                job, error, scope, rpc, jobs as MutableState<Any?>, "انجام نشد؛ دوباره تلاش کنید.", read as MutableState<Any?>,
                busy as MutableState<Any?>, worksState, next as MutableState<Any?>, done as MutableState<Any?>, opened as MutableState<Any?>,
                pendingDelete as MutableState<Any?>, favouriteBusy as MutableState<Any?>, favourites as MutableState<Any?>, filter,
            ).invoke(this)
        }
    }
    val deleting = pendingDelete.value
    // The dialog shows over either the list or the viewer, and its spinner follows busy.
    if (deleting != null) {
        ConfirmDialog(
            "این اثر حذف شود؟", "اثر و خروجی\u200cهای آن از گالری شما حذف می\u200cشود و قابل بازگرداندن نیست.", "حذف", destructive = true, loading = busy.value,
            onConfirm = { deleteGeneration(pendingDelete, rpc, deleting, jobs, scope, busy, errorText) },
            onDismiss = { pendingDelete.value = null },
        )
    }
}

/**
 * CoroutineScope(context) creates kotlinx.coroutines' internal ContextScope, which this cast
 * requires; any other kind of scope throws here. The suppression lets this code name the internal
 * class.
 */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
internal fun contextScope(scope: CoroutineScope) = scope as kotlinx.coroutines.internal.ContextScope

/**
 * One page of the viewer, the first commit's MediaPageContent: an image that zooms with two fingers and
 * pans (MediaTile, through ZoomScaleFunction) and goes back to its size on a double tap, with swiping held
 * while zoomed; a video is a play button that opens it outside the app.
 */
@Composable
internal fun PagerScope.HistoryPage(items: List<MediaItem>, page: Int, api: RpcClient, context: Context, isZoomed: MutableState<Boolean>) {
    val zoomed = remember { mutableStateOf(0) }
    // After each composition the zoom level is copied out, and any non-zero level counts as zoomed
    // for the caller.
    SideEffect { isZoomed.value = zoomed.value != 0 }
    // A fixed 420 dp box clipped to its bounds, so a zoomed image never draws outside it.
    Box(Modifier.fillMaxWidth().height(420.dp).clipToBounds(), contentAlignment = Alignment.Center) {
        MediaPageContent(items, api, context, zoomed).invoke(this@HistoryPage, page)
    }
}

/**
 * Saves [item]'s output to a file the user picks in the system's create-document picker (the
 * activity result's Uri): the output is read from its URL and written there; "ذخیره شد" or the
 * failure shows as a toast.
 */
fun RpcClient.downloadFile(context: Context, item: MediaItem) {
    // A blank media type falls back to a generic binary type, which also sets the file extension
    // below.
    val type = item.output.optString("mediaType").ifBlank { "application/octet-stream" }
    // Held in a var so the result callback can unregister its own registration. A registry entry
    // made without a lifecycle stays until it is unregistered.
    var launcher: ActivityResultLauncher<String>? = null
    launcher = (context as ComponentActivity).activityResultRegistry.register("gallery-download", ActivityResultContracts.CreateDocument(type)) { uri ->
        launcher?.unregister()
        // A null Uri means the picker was dismissed, so nothing is written or shown.
        if (uri != null) CoroutineScope(Dispatchers.Main).launch {
            val message = try {
                withContext(Dispatchers.IO) {
                    val path = item.output.optString("url")
                    // A URL starting with / is joined to the client's baseUrl; any other URL is
                    // used as given.
                    http.newCall(Request.Builder().url(if (path.startsWith("/")) baseUrl + path else path).build()).execute().use { response ->
                        if (!response.isSuccessful) throw IOException("دانلود انجام نشد (${response.code})")
                        context.contentResolver.openOutputStream(uri)!!.use { out -> response.body!!.byteStream().copyTo(out) }
                    }
                }
                "ذخیره شد"
            } catch (e: Exception) {
                e.message ?: "دانلود انجام نشد"
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
    // The suggested name is the work's key with colons turned into dashes, plus the subtype: key
    // x:1 with image/png gives x-1.png.
    launcher.launch(item.key().replace(':', '-') + "." + type.substringAfter('/'))
}
