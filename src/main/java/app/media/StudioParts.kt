/*
 * Thin adapters give MediaJobScreens its names; the rest carries the studio's job flow around one
 * shared jobs state. loadMediaScreen runs the first load, CreateGenerationRequest puts a new job
 * first and raises polling, pollGenerations re-reads jobs in progress until none is left, and
 * generationItems draws the list with its paging button. busy is the common gate: polling rounds
 * are skipped, the image button is disabled and buttons show loading while it is set.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.chat.JsonIdSetter
import app.content.AppIcons
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.currentComposer
import uikit.UiHelpers.PriceEstimate
import app.lima.theme.AppButton
import app.lima.theme.AppTypography
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.lima.theme.ErrorState
import app.lima.theme.LimaColors
import app.media2.RpcClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject

// The studio screen's pieces that MediaJobScreens calls by these names.

/** The HTTP client under the name the preview loader reads it by. */
internal val RpcClient.httpClient: OkHttpClient get() = http

/** One job's card body: GenerationCard, with edit taking [onRetry] and cancel [onCancel]. */
@Composable
internal fun ColumnScope.JobCardContent(
    job: JSONObject,
    colors: LimaColors,
    outputs: List<JSONObject>,
    api: RpcClient,
    onOpen: () -> Unit,
    onCancel: (() -> Unit)?,
    onRetry: (() -> Unit)?,
    busy: Boolean,
    onDelete: (() -> Unit)?,
) = GenerationCard(job, colors, outputs, api, onOpen, onRetry, onCancel, busy, onDelete).render(this)

/** The opened job's dialog body (InvoiceSectionLambda's job kind). */
@Composable
internal fun ColumnScope.JobSheetContent(output: JSONObject?, api: RpcClient, job: JSONObject, colors: LimaColors, onClose: () -> Unit) =
    with(InvoiceSectionLambda(output, api, job, colors, onClose)) { Content() }

/** A job output's thumbnail (OutputItem under GenerationCard's argument order). */
@Composable
internal fun MediaThumbnail(output: JSONObject, api: RpcClient, onOpen: () -> Unit) = OutputItem(onOpen, output, api)

/** Loads the preview at [url] into [bitmap], or sets [failed] (BitmapLoadJob). */
internal suspend fun loadBitmapInto(context: Context, url: String, api: RpcClient, bitmap: MutableState<Bitmap?>, failed: MutableState<Boolean>) =
    BitmapLoadJob(context, url, api, bitmap, failed).load()

/**
 * The studio's first load: the first commit's TicketSendCoroutine, which clears the job list, stops
 * polling and starts the loader (app.chat.ModelListLoader2) under [busy] and [error].
 */
suspend fun loadMediaScreen(
    jobs: MutableState<List<JSONObject>>,
    polling: MutableState<Boolean>,
    api: RpcClient,
    kind: MediaKind,
    enabledCapabilities: MutableState<Set<String>?>,
    models: MutableState<List<JSONObject>>,
    selectedModelId: MutableState<String>,
    projectId: String,
    nextPageToken: MutableState<String>,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    // The load object takes a null completion; the caller's continuation is supplied on the next
    // line.
    val load = TicketSendCoroutine(jobs, polling, api, kind, enabledCapabilities, models, selectedModelId, projectId, nextPageToken, scope, busy, error, null)
    // The caller's continuation goes straight to the load, so this function suspends as long as
    // the load does. A value returned without suspending ends it at once.
    suspendCoroutineUninterceptedOrReturn<Any?> { load.invoke(scope, it) }
}

/**
 * While [polling] holds, re-reads every queued or running job every 2 seconds
 * (MediaService/GetGeneration) and replaces it in [jobs]; stops once none is in progress. A round
 * is skipped while another request runs under [busy]; a failed read leaves the job as it was.
 */
suspend fun pollGenerations(
    polling: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    jobs: MutableState<List<JSONObject>>,
    api: RpcClient,
) {
    // polling is re-read every round, so clearing it elsewhere ends the loop after the current
    // wait.
    while (polling.value) {
        // The loop clears polling itself once no job is in progress, so a later submit can raise
        // it again.
        if (jobs.value.none { isInProgress(it) }) {
            polling.value = false
            return
        }
        // The wait comes first, so the first re-read happens about 2 seconds after polling starts.
        // Cancelling the coroutine ends the wait.
        delay(2000L)
        // A skipped round still waits and rechecks on the next pass.
        if (isLoading(busy)) continue
        // The jobs in progress are taken once per round, and each fresh copy is written as soon as
        // it arrives.
        for (job in jobs.value.filter { isInProgress(it) }) {
            val fresh = try {
                // A response without a generation gives null and is skipped like a failure.
                api.call("/lima.media.v1.MediaService/GetGeneration", JSONObject().put("id", job.optString("id"))).optJSONObject("generation")
            } catch (e: CancellationException) {
                // Cancellation is rethrown, so the loop stops rather than treating it as a failed
                // read.
                throw e
            } catch (e: Exception) {
                null
            } ?: continue
            // The job is replaced by id in the current list, so a job removed meanwhile is not put
            // back.
            jobs.value = jobs.value.map { if (it.optString("id") == fresh.optString("id")) fresh else it }
        }
    }
}

/**
 * The picked reference images: one goes through ImagePickCallback, several upload one after another in
 * one load, each its UploadCoroutine; the upload checks the count against [max], so extra picks fail
 * with its message.
 */
fun addReferenceImages(
    uris: List<Uri>,
    max: Int,
    context: Context,
    api: RpcClient,
    images: MutableState<List<Reference>>,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    // One pick goes through the single-image callback; an empty list matches neither branch.
    if (uris.size == 1) ImagePickCallback(max, context, api, images, scope, busy, error).invoke(uris[0])
    else if (uris.isNotEmpty()) startLoading(scope, busy, error) {
        // Uploads run in order in one block. An upload that throws ends the loop, so later picks
        // are not uploaded.
        for (uri in uris) UploadCoroutine(max, context, uri, api, images, null).invoke()
    }
}

/** Sends the prompt to be made: the first commit's DeferredJsonAction, which starts a [CreateGenerationRequest] when a model is selected. */
fun submitGeneration(
    selected: JSONObject?,
    kind: MediaKind,
    params: JSONObject,
    images: List<Reference>,
    schema: List<Control>,
    values: SnapshotStateMap<String, String>,
    projectId: String,
    api: RpcClient,
    selectedModelId: MutableState<String>,
    prompt: MutableState<String>,
    lastModelId: MutableState<String>,
    lastPrompt: MutableState<String>,
    lastParams: MutableState<String>,
    jobs: MutableState<List<JSONObject>>,
    polling: MutableState<Boolean>,
    referenceImages: MutableState<List<Reference>>,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    DeferredJsonAction(
        selected, kind, params, images, schema, values, projectId, api, selectedModelId, prompt, lastModelId, lastPrompt,
        lastParams, jobs, polling, referenceImages, scope, busy, error,
    ).invoke()
}

/**
 * The submit request (MediaService/CreateGeneration), in the argument order DeferredJsonAction hands
 * it. Parameters are built strictly, so an out-of-range value fails with its Persian message before
 * any request. On success the new job heads the list, the prompt and images are cleared, the last
 * request is remembered and polling starts.
 */
@Suppress("UNUSED_PARAMETER")
class CreateGenerationRequest(
    private val kind: MediaKind,
    private val params: JSONObject,
    private val images: List<Reference>,
    private val schema: List<Control>,
    private val values: Map<String, String>,
    private val selected: JSONObject,
    private val projectId: String,
    private val api: RpcClient,
    private val selectedModelId: MutableState<String>,
    private val prompt: MutableState<String>,
    private val lastModelId: MutableState<String>,
    private val lastPrompt: MutableState<String>,
    private val lastParams: MutableState<String>,
    private val jobs: MutableState<List<JSONObject>>,
    private val polling: MutableState<Boolean>,
    private val referenceImages: MutableState<List<Reference>>,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The model id is read when the request runs, not taken from selected.
        val modelId = selectedModelId.value
        val strict = buildValues(schema, modelId, values, true)
        // The trimmed prompt is both sent and kept as lastPrompt.
        val text = prompt.value.trim()
        // Each reference's source JSON goes in as it is, in picked order.
        val references = JSONArray().apply { images.forEach { put(it.source) } }
        val body = JSONObject()
            .put("capability", kind.capability())
            .put("modelId", modelId)
            .put("prompt", text)
            .put("params", strict)
            .put("inputReferences", references)
            .put("projectId", projectId)
        // getJSONObject throws when the response has no generation, before any state changes, so
        // the prompt and images are kept.
        val generation = api.call("/lima.media.v1.MediaService/CreateGeneration", body).getJSONObject("generation")
        // Example: list [a, b] and a new job b' with b's id give [b', a], since any copy with the
        // same id is dropped.
        jobs.value = listOf(generation) + jobs.value.filter { it.optString("id") != generation.optString("id") }
        lastModelId.value = modelId
        lastPrompt.value = text
        lastParams.value = strict.toString()
        prompt.value = ""
        referenceImages.value = emptyList()
        // Polling is raised last, after the list already holds the new job that pollGenerations
        // will look for.
        polling.value = true
    }
}

/** Deletes job [id] after the confirm dialog (ReopenTicketAction's first form). */
fun deleteGeneration(
    pendingDeleteId: MutableState<String?>,
    api: RpcClient,
    id: String,
    jobs: MutableState<List<JSONObject>>,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    ReopenTicketAction(pendingDeleteId, api, id, jobs, scope, busy, error).invoke()
}

/**
 * The studio's list: the error with a retry, an empty notice, one card per job (open, edit from its
 * prompt and first image output, cancel, delete) and a button for the next page.
 */
@Suppress("UNUSED_PARAMETER")
internal fun LazyListScope.generationItems(
    kind: MediaKind,
    error: MutableState<String?>,
    scope: CoroutineScope,
    api: RpcClient,
    selectedModelId: MutableState<String>,
    projectId: String,
    enabledCapabilities: MutableState<Set<String>?>,
    models: MutableState<List<JSONObject>>,
    jobs: MutableState<List<JSONObject>>,
    nextPageToken: MutableState<String>,
    polling: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    prompt: MutableState<String>,
    openedJob: MutableState<JSONObject?>,
    referenceImages: MutableState<List<Reference>>,
    pendingDeleteId: MutableState<String?>,
) {
    // The error is read once, so the error row and the empty notice agree within one build.
    val message = error.value
    if (message != null) {
        // Fixed keys keep the error, empty and more rows stable across recompositions.
        item("error") {
            ErrorState(message, Modifier.fillMaxWidth(), onRetry = {
                TicketLoadAction(kind, enabledCapabilities, models, selectedModelId, jobs, nextPageToken, polling, busy, error, projectId, scope, api).invoke()
            })
        }
    }
    // The empty notice waits until no error shows and no read is running, so it doesn't appear
    // during the first load.
    if (jobs.value.isEmpty() && message == null && !busy.value) {
        item("empty") {
            Text(
                "هنوز چیزی نساخته\u200cاید؛ توصیفتان را بنویسید و بفرستید.",
                Modifier.fillMaxWidth().padding(vertical = 24.dp),
                color = LimaColors.current.mutedForeground,
                textAlign = TextAlign.Center,
                style = AppTypography.body,
            )
        }
    }
    // Rows are keyed by job id, so a job replaced by polling keeps its row.
    items(jobs.value, key = { it.optString("id") }) { job ->
        JobCard(
            api,
            job,
            busy.value,
            onOpen = { JsonIdSetter(job, openedJob, 1).invoke() },
            onCancel = { TicketJsonAction(api, job, jobs, scope, busy, error).invoke() },
            onRetry = {
                prompt.value = job.optString("prompt")
                val image = optObjectList("outputs", job).firstOrNull { it.optString("mediaType").startsWith("image/") && it.optString("assetId").isNotBlank() }
                if (image != null) {
                    val assetId = image.optString("assetId")
                    // A missing sizeBytes reads as 0.
                    referenceImages.value = listOf(Reference(assetId, JSONObject().put("assetId", assetId), image.optLong("sizeBytes")))
                }
            },
            onDelete = { JsonIdSetter(job, pendingDeleteId, 0).invoke() },
        )
    }
    // The button exists only while a next-page token remains; listGallery and the page loader
    // leave an empty token when the service sends none.
    if (nextPageToken.value.isNotBlank()) {
        item("more") {
            AppButton(
                onClick = {
                    startLoading(scope, busy, error) {
                        // The token is read at click time, so each click asks for the page after
                        // the last one loaded.
                        loadGenerations(api, kind, projectId, jobs, nextPageToken, polling, nextPageToken.value)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                text = "بیشتر",
                variant = ButtonVariant.Outline,
                size = ButtonSize.Sm,
                loading = busy.value,
            )
        }
    }
}

/**
 * The prompt box's action row: add image (when the model takes images and there is room),
 * settings (when the model has parameters), the model chip, the price and send.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.ComposerActions(
    acceptsImages: Boolean,
    onAddImage: () -> Unit,
    busy: Boolean,
    images: List<Reference>,
    maxImages: Int,
    params: List<Control>,
    onOpenParams: () -> Unit,
    model: JSONObject?,
    modelCount: Int,
    onPickModel: () -> Unit,
    price: Long?,
    onSubmit: () -> Unit,
    canSubmit: Boolean,
) {
    if (acceptsImages) {
        // Disabled while busy or full: with maxImages 4 and 4 images picked, no more can be added.
        AppButton(onClick = onAddImage, text = "تصویر", variant = ButtonVariant.Ghost, size = ButtonSize.Sm, enabled = !busy && images.size < maxImages, icon = AppIcons.Add)
    }
    if (params.isNotEmpty()) {
        AppButton(onClick = onOpenParams, text = "تنظیمات", variant = ButtonVariant.Ghost, size = ButtonSize.Sm, enabled = !busy)
    }
    ModelLabel(model, modelCount, !busy, onPickModel)
    // Without a price there is no estimate; the box centres the estimate in the row.
    if (price != null) {
        Box(Modifier.align(Alignment.CenterVertically).padding(horizontal = 4.dp)) { PriceEstimate(price, currentComposer, 0) }
    }
    AppButton(onClick = onSubmit, text = "ساخت", size = ButtonSize.Sm, enabled = canSubmit, loading = busy, icon = AppIcons.Send)
}
