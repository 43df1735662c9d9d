/*
 * Builds the media generation screen in Compose. ModelSelector owns the screen state: it loads
 * models and jobs, works out the selected model's parameter schema, image limits and price, and
 * feeds these to ModelPanel, the params dialog, the model picker, the job sheet and the delete
 * confirmation. Job rows render through JobCard, OutputItem and OutputImage, and a job with no
 * outputs array but a url counts as its own single output. Parameter values live in one
 * SnapshotStateMap keyed by model id and parameter key. buildValues turns them into JSON,
 * leniently for the live price and strictly, with validation and random seeds, when a strict
 * caller asks. startLoading runs a suspend block only while busy is false, toggling busy and
 * putting any exception message into error.
 */
package app.media

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.media2.LocalApiClient as LocalRpcClient
import app.media2.RpcClient
import app.content.PickableModel as ModelChoice
import app.content.AppIcons
import app.consent.SettingsDialogContent
import app.lima.theme.AppTypography as AppTextStyles
import app.lima.theme.LocalLimaColors as LocalAppColors
import app.lima.theme.persianDigits
import app.lima.theme.AppCard
import app.lima.theme.AppDialog
import app.lima.theme.AppTextField
import app.lima.theme.ConfirmDialog
import app.lima.theme.Spinner as LoadingSpinner
import app.ui.helpers.ModelPickerSheet
import app.media.Control as ControlSpec
import app.media.MediaKind as PickableModel
import app.media.Reference as ReferenceImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.security.SecureRandom
import kotlin.math.ceil

// Persian labels for generation parameter keys, used in validation messages.
@JvmField
val PARAM_LABELS: Map<String, String> = mapOf(
    "resolution" to "وضوح",
    "aspect_ratio" to "نسبت ابعاد",
    "quality" to "کیفیت",
    "background" to "پس\u200cزمینه",
    "output_format" to "قالب خروجی",
    "output_compression" to "فشرده\u200cسازی",
    "n" to "تعداد",
    "seed" to "بذر تصادفی",
    "duration" to "مدت (ثانیه)",
    "duration_ms" to "مدت (میلی\u200cثانیه)",
    "voice" to "صدا",
    "size" to "اندازه",
)

@Composable
fun JobCard(
    api: RpcClient,
    job: JSONObject,
    playing: Boolean,
    onOpen: () -> Unit,
    onCancel: (() -> Unit)? = null,
    onRetry: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
) {
    val colors = LocalAppColors.current
    // The outputs array is used first; when it is missing or empty, a job with a non-blank url is
    // shown as its own single output, and a job with neither yields an empty list.
    val outputs = optObjectList("outputs", job).ifEmpty { if (job.optString("url").isBlank()) emptyList() else listOf(job) }
    AppCard(padding = 12.dp, spacing = 8.dp) {
        JobCardContent(job, colors, outputs, api, onOpen, onCancel, onRetry, playing, onDelete)
    }
}

@Composable
fun OutputImage(api: RpcClient, url: String, modifier: Modifier, contentScale: ContentScale = ContentScale.Crop) {
    val context = LocalContext.current
    // Both holders are keyed on url, so a new url starts again from a null bitmap and no failure
    // rather than showing the previous image.
    val bitmap = remember(url) { mutableStateOf<Bitmap?>(null) }
    val failed = remember(url) { mutableStateOf(false) }
    // The load is tied to url: a changed url cancels the running effect and starts a new one with
    // the fresh holders.
    LaunchedEffect(url) { loadBitmapInto(context, url, api, bitmap, failed) }
    Box(modifier, contentAlignment = Alignment.Center) {
        val source = bitmap.value
        // A spinner shows until a bitmap is present or failed is set; a bitmap wins over failure,
        // and the broken-image icon shows only when failed is true and there is no bitmap.
        when {
            source != null -> Image(source.asImageBitmap(), "خروجی تولید", Modifier.fillMaxSize(), contentScale = contentScale)
            !failed.value -> LoadingSpinner(size = 20.dp)
            else -> Icon(AppIcons.BrokenImage, null, Modifier.size(24.dp), tint = LocalAppColors.current.onSurface)
        }
    }
}

@Composable
fun OutputItem(onOpen: () -> Unit, job: JSONObject, api: RpcClient) {
    val colors = LocalAppColors.current
    val url = job.optString("url")
    val type = job.optString("mediaType")
    // A fixed 160 dp tile with rounded corners; the same modifier, click included, is used for
    // both the image and the placeholder, so both open the job through onOpen.
    val modifier = Modifier
        .fillMaxWidth()
        .height(160.dp)
        .clip(RoundedCornerShape(12.dp))
        .background(colors.surfaceVariant)
        .clickable(onClick = onOpen)
    // Only image MIME types get a thumbnail; every other type, such as video or audio, shows a
    // play icon.
    if (type.startsWith("image/")) {
        OutputImage(api, url, modifier)
    } else {
        Box(modifier, contentAlignment = Alignment.Center) {
            Icon(AppIcons.Play, "پخش خروجی", Modifier.size(40.dp), tint = colors.iconTint)
        }
    }
}

@Composable
fun ParamsForm(model: JSONObject, values: SnapshotStateMap<String, String>, enabled: Boolean, onDismiss: () -> Unit) {
    val schemaText = model.optString("paramsSchema")
    // Parsing is remembered per schema text, so recompositions with the same model reuse the
    // parsed list of controls.
    val schema = remember(schemaText) { parseSchema(model.optString("paramsSchema")) }
    ParamsDialog(schema, values, model.optString("id"), enabled, onDismiss)
}

@Composable
fun JobSheet(onDismiss: () -> Unit, job: JSONObject, api: RpcClient) {
    val colors = LocalAppColors.current
    // Uses the same output fallback as JobCard, then passes only the first output, or null when
    // there is none, to the dialog content.
    val outputs = optObjectList("outputs", job).ifEmpty { if (job.optString("url").isBlank()) emptyList() else listOf(job) }
    val first = outputs.firstOrNull()
    AppDialog(onDismiss) { JobSheetContent(first, api, job, colors, onDismiss) }
}

@Composable
fun ModelLabel(model: JSONObject?, modelCount: Int, enabled: Boolean, onClick: () -> Unit) {
    val colors = LocalAppColors.current
    Row(
        Modifier
            .height(36.dp)
            .widthIn(max = 160.dp)
            .clip(CircleShape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(AppIcons.Model, null, Modifier.size(14.dp), tint = colors.primary)
        var name = "مدل"
        // The generic label stays until models are loaded and one is selected; a blank Persian
        // display name falls back to the model id.
        if (modelCount != 0 && model != null) {
            name = model.optString("displayNameFa").ifBlank { model.optString("id") }
        }
        Text(
            name,
            Modifier.weight(1f, fill = false),
            color = colors.onSurface,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = AppTextStyles.label,
        )
        Icon(AppIcons.ExpandMore, null, Modifier.size(14.dp), tint = colors.onSurface.copy(alpha = 0.6f))
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ModelPanel(
    model: PickableModel,
    text: String,
    onTextChange: (String) -> Unit,
    job: JSONObject?,
    modelCount: Int,
    busy: Boolean,
    canSubmit: Boolean,
    price: Long?,
    images: List<ReferenceImage>,
    maxImages: Int,
    acceptsImages: Boolean,
    params: List<ControlSpec>,
    onPickModel: () -> Unit,
    onAddImage: () -> Unit,
    onRemoveImage: (ReferenceImage) -> Unit,
    onOpenParams: () -> Unit,
    onSubmit: () -> Unit,
) {
    val colors = LocalAppColors.current
    Column(
        Modifier
            .fillMaxWidth()
            .background(colors.background)
            .padding(horizontal = 12.dp)
            .padding(top = 8.dp, bottom = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Caps the composer at 768 dp wide and centres it on wide screens.
        Column(Modifier.widthIn(max = 768.dp).fillMaxWidth()) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp))
                    .background(colors.surface)
                    .border(1.dp, colors.outline, RoundedCornerShape(22.dp))
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Chips appear only when the model takes images; they are numbered from one in
                // Persian digits by position, so removing one renumbers the rest.
                if (acceptsImages && images.isNotEmpty()) {
                    Row(
                        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        images.forEachIndexed { index, image ->
                            Row(
                                Modifier
                                    .height(32.dp)
                                    .clip(CircleShape)
                                    .background(colors.chip)
                                    .padding(start = 10.dp, end = 2.dp),
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text("تصویر " + persianDigits(index + 1), style = AppTextStyles.caption)
                                Box(
                                    Modifier.size(28.dp).clip(CircleShape).clickable { onRemoveImage(image) },
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Icon(AppIcons.Close, "حذف تصویر", Modifier.size(14.dp), tint = colors.onSurface)
                                }
                            }
                        }
                    }
                }
                // Input is disabled while busy, so the prompt cannot change during a running
                // operation.
                AppTextField(
                    value = text,
                    onValueChange = onTextChange,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = model.placeholder,
                    enabled = !busy,
                    minLines = 2,
                    maxLines = 6,
                    textStyle = AppTextStyles.body,
                    contentPadding = PaddingValues(10.dp, 4.dp, 10.dp, 4.dp),
                    borderless = true,
                    minHeight = 56.dp,
                )
                FlowRow(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // FlowRow wraps the action controls onto extra lines when the width runs out.
                    ComposerActions(
                        acceptsImages, onAddImage, busy, images, maxImages, params, onOpenParams,
                        job, modelCount, onPickModel, price, onSubmit, canSubmit,
                    )
                }
            }
            // With images disallowed, the only valid count is zero. Example: maxImages 2 with
            // three images shows the warning. This check covers only the upper bound; the minimum
            // is enforced through canSubmit in ModelSelector.
            val allowed = if (acceptsImages) 0..maxImages else 0..0
            if (images.size !in allowed) {
                Text(
                    "تعداد تصاویر با این مدل سازگار نیست.",
                    Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                    color = colors.error,
                    style = AppTextStyles.caption,
                )
            }
        }
    }
}

@Composable
fun ModelSelector(model: PickableModel, text: String, query: String) {
    val context = LocalContext.current
    val api = LocalRpcClient.current
    val scope = rememberCoroutineScope()
    // These two are saveable and keyed on model, so switching media kind clears the prompt and
    // selection while both survive configuration changes; the unkeyed remember states below are
    // kept across kind changes but lost on configuration change.
    val prompt = rememberSaveable(model) { mutableStateOf(text) }
    val selectedModelId = rememberSaveable(model) { mutableStateOf("") }
    val models = remember { mutableStateOf(emptyList<JSONObject>()) }
    val enabledCapabilities = remember { mutableStateOf<Set<String>?>(null) }
    val jobs = remember { mutableStateOf(emptyList<JSONObject>()) }
    val polling = remember { mutableStateOf(false) }
    val nextPageToken = remember { mutableStateOf("") }
    val referenceImages = remember { mutableStateOf(emptyList<ReferenceImage>()) }
    val values = remember { mutableStateMapOf<String, String>() }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val lastPrompt = rememberSaveable { mutableStateOf("") }
    val lastModelId = rememberSaveable { mutableStateOf("") }
    val lastParams = rememberSaveable { mutableStateOf("") }
    val pendingDeleteId = remember { mutableStateOf<String?>(null) }
    val showModelPicker = remember { mutableStateOf(false) }
    val showParams = remember { mutableStateOf(false) }
    val openedJob = remember { mutableStateOf<JSONObject?>(null) }

    // Runs once per media kind with the screen's state holders; a change of model cancels the
    // previous run and starts a new one.
    LaunchedEffect(model) {
        loadMediaScreen(jobs, polling, api, model, enabledCapabilities, models, selectedModelId, query, nextPageToken, scope, busy, error)
    }
    // Keyed on polling.value, so each change of that flag cancels the running pollGenerations and
    // starts a new one that sees the current value.
    LaunchedEffect(model, polling.value) {
        pollGenerations(polling, busy, jobs, api)
    }

    // The selection is resolved by id on every recomposition; an id missing from the list leaves
    // selected null, which disables submit and leaves price null.
    val selected = models.value.firstOrNull { it.optString("id") == selectedModelId.value }
    val schema = remember(selected?.optString("paramsSchema")) { parseSchema(selected?.optString("paramsSchema") ?: "") }
    val schemaJson = remember(selected?.optString("paramsSchema")) { parseJsonOrEmpty(selected?.optString("paramsSchema") ?: "") }
    val modalities = selected?.optJSONArray("inputModalities")
    // Images are accepted only if inputModalities lists "image"; a missing array means no images.
    val acceptsImages = modalities != null && (0 until modalities.length()).any { modalities.optString(it) == "image" }
    val references = schemaJson.optJSONObject("input_references")
    // Reads max, then maximum, then 4, clamped to 0..4. Example: an input_references object with
    // maximum 6 gives 4, and no input_references object gives 4.
    val maxImages = if (acceptsImages) {
        (references?.optInt("max", references.optInt("maximum", 4)) ?: 4).coerceIn(0, 4)
    } else {
        0
    }
    // The minimum is clamped into 0..maxImages, so the submit range is never empty. Example: min 3
    // with max 2 gives the range 2..2.
    val minImages = if (acceptsImages) {
        (references?.optInt("min", references.optInt("minimum", 0)) ?: 0).coerceIn(0, maxImages)
    } else {
        0
    }
    // Stored images are ignored when the model takes none, so they neither count against the range
    // nor reach submit.
    val images = if (acceptsImages) referenceImages.value else emptyList()
    // Non-strict here: invalid numbers are dropped and integer booleans become 0, so this preview
    // never throws and never draws a random seed.
    val params = buildValues(schema, selectedModelId.value, values, false)

    var price: Long? = null
    if (selected != null) {
        // The prompt is trimmed so surrounding whitespace is not billed. Example for kchar: 1500
        // code points bill ceil(1.5) = 2 units, and an empty prompt still bills 1. For image, a
        // missing n bills 1.
        val trimmed = prompt.value.trim()
        // Billed units depend on how the model charges: per thousand characters, per image or per second.
        val units = when (selected.optString("unitKind")) {
            "kchar" -> ceil(trimmed.codePointCount(0, trimmed.length) / 1000.0).toLong().coerceAtLeast(1L)
            "image" -> readLongOr(1L, "n", params)
            "second" -> if (readLongOr(0L, "duration_ms", params) > 0L) {
                // Milliseconds take priority when positive and round up, so 2500 ms bills 3 units;
                // otherwise duration is used, with a minimum of 1.
                ceil(readLongOr(0L, "duration_ms", params) / 1000.0).toLong()
            } else {
                readLongOr(1L, "duration", params).coerceAtLeast(1L)
            }
            else -> 1L
        }
        // Price is micro units per unit times units, so 2000 × 3 = 6000. A missing price reads as
        // 0, and multiplyExact throws ArithmeticException on overflow instead of wrapping.
        price = Math.multiplyExact(selected.optLong("priceOutMicroPerUnit"), units)
    }

    val capabilities = enabledCapabilities.value
    // Submit needs no operation running, a resolved model, loaded capabilities that contain this
    // kind's capability, an unlocked model, a non-blank prompt, and an image count within
    // minImages..maxImages. Capabilities stay null until loading sets them, which blocks submit.
    val canSubmit = !isLoading(busy) &&
        selected != null &&
        capabilities != null &&
        capabilities.contains(model.capability()) &&
        !selected.optBoolean("locked") &&
        prompt.value.isNotBlank() &&
        images.size in minImages..maxImages

    // Picked URIs go to addReferenceImages along with the current maxImages. The launcher is
    // registered during composition, as the activity result API requires before any launch call.
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        addReferenceImages(uris, maxImages, context, api, referenceImages, scope, busy, error)
    }

    Column(Modifier.fillMaxSize()) {
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(16.dp, 20.dp, 16.dp, 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The list shares the screen's state holders, including openedJob and pendingDeleteId,
            // which drive the job sheet and delete confirmation shown below.
            generationItems(
                model, error, scope, api, selectedModelId, query, enabledCapabilities, models, jobs,
                nextPageToken, polling, busy, prompt, openedJob, referenceImages, pendingDeleteId,
            )
        }
        // onSubmit captures the values worked out in this composition, so submitGeneration
        // receives the selection, params, images and schema that are currently on screen.
        ModelPanel(
            model,
            prompt.value,
            { prompt.value = it },
            selected,
            models.value.size,
            busy.value,
            canSubmit,
            price,
            referenceImages.value,
            maxImages,
            acceptsImages,
            schema,
            onPickModel = { showModelPicker.value = true },
            onAddImage = { imagePicker.launch("image/*") },
            onRemoveImage = { image -> referenceImages.value = referenceImages.value - image },
            onOpenParams = { showParams.value = true },
            onSubmit = {
                submitGeneration(
                    selected, model, params, images, schema, values, query, api, selectedModelId, prompt,
                    lastModelId, lastPrompt, lastParams, jobs, polling, referenceImages, scope, busy, error,
                )
            },
        )
    }

    // The dialog edits the shared map under the selected id, so each model keeps its own values
    // and reopening the dialog shows them.
    if (showParams.value) {
        ParamsDialog(schema, values, selectedModelId.value, busy.value) { showParams.value = false }
    }

    if (showModelPicker.value) {
        // Picker entries are rebuilt from the loaded JSON each time the picker shows. Blank names
        // fall back to the id, a blank capability falls back to this screen's kind, and an icon
        // path starting with "/" is resolved against api.baseUrl.
        val choices = models.value.map { item ->
            ModelChoice(
                item.optString("id"),
                item.optString("displayNameFa").ifBlank { item.optString("id") },
                item.optString("vendor"),
                item.optString("capability").ifBlank { model.capability() },
                item.optString("aboutFa"),
                item.optBoolean("locked"),
                item.optBoolean("free"),
                item.optBoolean("reasoning"),
                item.optString("iconUrl").let { if (it.startsWith("/")) api.baseUrl + it else it },
            )
        }
        ModelPickerSheet(
            choices,
            selectedModelId.value,
            { id ->
                selectedModelId.value = id
                // Choosing a model closes the sheet; the new id then changes the schema, image
                // limits and price on the next recomposition.
                showModelPicker.value = false
            },
            { showModelPicker.value = false },
        )
    }

    openedJob.value?.let { job ->
        JobSheet({ openedJob.value = null }, job, api)
    }

    // Deletion takes two steps: a non-null pendingDeleteId shows this dialog; confirm hands that
    // id to deleteGeneration, and dismiss clears it.
    pendingDeleteId.value?.let { id ->
        ConfirmDialog(
            "این اثر حذف شود؟",
            "اثر و خروجی\u200cهای آن از گالری شما حذف می\u200cشود و قابل بازگرداندن نیست.",
            "حذف",
            onConfirm = { deleteGeneration(pendingDeleteId, api, id, jobs, scope, busy, error) },
            onDismiss = { pendingDeleteId.value = null },
            destructive = true,
            loading = busy.value,
        )
    }
}

fun startLoading(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    block: suspend () -> Unit,
) {
    // busy is set synchronously before launching, so a second call in the same frame returns here
    // and the block does not start twice.
    if (isLoading(busy)) return
    busy.value = true
    // Clearing error first means a stale message disappears as soon as a new operation starts.
    error.value = null
    scope.launch {
        try {
            block()
        } catch (e: Exception) {
            // A failure ends up as its message in error, which is null for exceptions that carry
            // none.
            error.value = e.message
        } finally {
            // finally resets busy on success and failure alike, so the next call can start.
            busy.value = false
        }
    }
}

fun isLoading(busy: MutableState<Boolean>): Boolean = busy.value

/**
 * The studio's page of [model]'s jobs after [token], in the continuation-passing form its frame
 * TicketContinuation resumes (GenerationsPageLoader); Kotlin callers suspend on it through
 * [loadGenerations].
 */
fun fetchGenerations(
    api: RpcClient?,
    model: PickableModel?,
    project: String?,
    list: MutableState<List<JSONObject>>?,
    next: MutableState<String>?,
    done: MutableState<Boolean>?,
    token: String?,
    completion: kotlin.coroutines.Continuation<Any?>,
): Any? = GenerationsPageLoader.fetch(api, model, project, list, next, done, token, completion)

/** [fetchGenerations] for a suspending caller. */
suspend fun loadGenerations(
    api: RpcClient,
    model: PickableModel,
    project: String,
    list: MutableState<List<JSONObject>>,
    next: MutableState<String>,
    done: MutableState<Boolean>,
    token: String,
) {
    // The continuation goes straight to fetchGenerations. If it returns COROUTINE_SUSPENDED, the
    // caller stays suspended until that continuation is resumed; otherwise the call finishes at
    // once.
    kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { fetchGenerations(api, model, project, list, next, done, token, it) }
}

/**
 * Wraps SettingsDialogContent in the app dialog, routing both the dialog's own dismissal and the
 * content's to the same onDismiss.
 */
@Composable
fun ParamsDialog(
    params: List<ControlSpec>,
    values: SnapshotStateMap<String, String>,
    model: String,
    enabled: Boolean,
    onDismiss: () -> Unit,
) = AppDialog(onDismiss) { SettingsDialogContent(enabled, params, model, values, onDismiss) }

/**
 * Numeric codes 2, 3 and 4 map to their capability names; any other string, including an existing
 * name, passes through unchanged, so both forms compare alike afterwards.
 */
fun normalizeCapability(value: String): String = when (value) {
    "2" -> "CAPABILITY_IMAGE"
    "3" -> "CAPABILITY_VIDEO"
    "4" -> "CAPABILITY_AUDIO"
    else -> value
}

/**
 * Both the status names and their numeric codes count, because status may arrive in either form;
 * queued and running are in progress, and any other value, blank included, is not.
 */
fun isInProgress(job: JSONObject): Boolean =
    setOf("GENERATION_STATUS_QUEUED", "1", "GENERATION_STATUS_RUNNING", "2").contains(job.optString("status"))

/**
 * Whole values drop the fraction, so 4.0 gives "4" while 0.5 stays "0.5"; the digits are then
 * converted to Persian.
 */
fun formatNumber(value: Double): String =
    persianDigits(if (value % 1.0 == 0.0) value.toLong().toString() else value.toString())

fun buildParams(model: JSONObject, values: Map<String, String>, strict: Boolean): JSONObject =
    buildValues(parseSchema(model.optString("paramsSchema")), model.optString("id"), values, strict)

/**
 * A missing or non-array key gives an empty list; getJSONObject throws JSONException if any
 * element is not an object.
 */
fun optObjectList(key: String, json: JSONObject): List<JSONObject> {
    val array = json.optJSONArray(key)
    return array?.let { (0 until it.length()).map { index -> it.getJSONObject(index) } } ?: emptyList()
}

/**
 * With strict false, invalid entries are skipped silently; with strict true, the first invalid
 * number throws and no JSON is returned.
 */
fun buildValues(params: List<ControlSpec>, id: String, values: Map<String, String>, strict: Boolean): JSONObject {
    val result = JSONObject()
    for (spec in params) {
        // Values are keyed as model id + "/" + key, such as "m1/quality", so each model's settings
        // stay separate; a missing entry uses the control's default.
        val raw = values[id + "/" + spec.key] ?: spec.defaultValue
        if (spec.type == "enum") {
            // Enum values are copied as stored, without checking, even when blank.
            result.put(spec.key, raw)
            continue
        }
        if (spec.type == "boolean") {
            // Only the exact string "true" adds the key; any other value omits it. Example: an
            // integer seed control set to true gets a random value from 0 up to Int.MAX_VALUE
            // exclusive when strict, and 0 in previews.
            if (raw == "true") {
                // An integer boolean asks for a random seed, drawn only when submitting.
                result.put(spec.key, if (spec.integer) (if (strict) SecureRandom().nextInt(Int.MAX_VALUE) else 0) else true)
            }
            continue
        }
        // A blank number is left out instead of failing, even in strict mode.
        if (raw.isBlank()) continue
        // Any Unicode digits (such as Persian ones) are normalized to ASCII before parsing.
        val normalized = raw.map { if (Character.isDigit(it)) Character.digit(it, 10).toString() else it.toString() }.joinToString("")
        // Example: "۱۲" becomes "12" and parses to 12.0; a decimal point or minus sign is kept as
        // typed.
        val number = normalized.toDoubleOrNull()
        // Valid means finite, within min..max inclusive, and whole when the control is integer.
        // Example: with min 1, max 4 and integer set, "2.5" fails and "3" passes.
        val valid = number != null &&
            number.isFinite() &&
            number >= spec.min &&
            number <= spec.max &&
            (!spec.integer || number % 1.0 == 0.0)
        if (strict && !valid) {
            // A key with no Persian label appears in the message as the raw key.
            val label = PARAM_LABELS[spec.key] ?: spec.key
            throw IllegalArgumentException(
                "مقدار " + label + " باید بین " + formatNumber(spec.min) + " و " + formatNumber(spec.max) + " باشد.",
            )
        }
        if (valid) {
            // Integer controls store a Long, so 3.0 is sent as 3.
            result.put(spec.key, if (spec.integer) number!!.toLong() else number!!)
        }
    }
    return result
}

/**
 * Each top-level schema key becomes a control through ControlSpec.from, and a null result drops
 * that key; the list follows JSONObject key iteration.
 */
fun parseSchema(schema: String): List<ControlSpec> {
    val json = parseJsonOrEmpty(schema)
    return json.keys().asSequence().mapNotNull { ControlSpec.from(it, json) }.toList()
}

/**
 * Blank text yields an empty object without throwing, and malformed JSON is caught and replaced by
 * an empty object, so callers never see a parse error.
 */
fun parseJsonOrEmpty(text: String): JSONObject = try {
    JSONObject(if (text.isBlank()) "{}" else text)
} catch (e: JSONException) {
    JSONObject()
}

/**
 * A missing, non-numeric, non-finite, zero or negative value gives the fallback; any other value
 * is truncated. Example: n 3 gives 3, n 2.7 gives 2, and a missing n gives the fallback.
 */
fun readLongOr(fallback: Long, key: String, values: JSONObject): Long =
    values.optDouble(key, 0.0).takeIf { it.isFinite() && it > 0.0 }?.toLong() ?: fallback

/** The studio page of [kind] with [prompt] for project [projectId] (ModelSelector), as DispatchInvoker kind 4 restarts it. */
@Composable
fun MediaJobCard(kind: PickableModel, prompt: String, projectId: String) = ModelSelector(kind, prompt, projectId)
