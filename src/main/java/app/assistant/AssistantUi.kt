/*
 * Renders the assistant management screens in Jetpack Compose, with assistants handled throughout
 * as raw JSONObject values. assistantList keeps remembered holders for items, loading, error and
 * notice, and reloads through a LaunchedEffect keyed on a counter that any change bumps. Setting
 * its selection holder swaps the whole screen for AssistantEditor, using a blank JSONObject for a
 * new assistant. The editor seeds its fields once from that object and builds its labels from
 * model and project catalogues loaded on entry. Saving runs in a coroutine that receives every
 * field holder, and clearing the selection brings the list back.
 */
@file:JvmName("AssistantUiKt")
@file:JvmMultifileClass

package app.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.media2.LocalApiClient
import app.chat.DeferredAction
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.ButtonSize
import app.content.AppIcons
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.lima.theme.AppTypography as AppType
import app.lima.theme.LimaColors as LocalAppColors
import app.lima.theme.AppButton
import androidx.compose.material3.DropdownMenu as AppDropdownMenu
import app.lima.theme.AppIconButton
import app.lima.theme.MenuItem as AppMenuItem
import app.lima.theme.AppTextField
import app.lima.theme.ConfirmDialog
import app.lima.theme.ErrorState as ErrorBanner
import app.lima.theme.Spinner as LoadingSpinner

/** The curated emoji-icon picker grid. */
val emojiIcons = listOf(
    "🤖", "✨", "📚", "🧠", "✍️", "💼", "⚖️", "🩺",
    "💻", "🎨", "🎓", "🌍", "💡", "📈", "🗣️", "🎯",
)

/** Reasoning-effort labels. */
val reasoningLabels = mapOf(
    "minimal" to "خیلی کم",
    "low" to "کم",
    "medium" to "متوسط",
    "high" to "زیاد",
    "xhigh" to "خیلی زیاد",
    "max" to "حداکثر",
)

/** Reads the JSON objects of the array under [key], or an empty list when it is missing. */
@Throws(JSONException::class)
fun getObjectList(key: String, obj: JSONObject): List<JSONObject> {
    // opt returns the raw value and the safe cast turns a missing key, a JSON null or a non-array
    // value such as a string into an empty list instead of an error.
    val arr = obj.opt(key) as? JSONArray ?: return emptyList()
    // getJSONObject throws on any element that is not an object, so one bad entry fails the whole
    // call. For example, [{"a":1}, 5] throws at index 1 rather than returning one item, which is
    // why the function declares JSONException.
    return (0 until arr.length()).map { arr.getJSONObject(it) }
}

/* --------------------------- Assistants tab --------------------------- */

/** Assistants list with a create button; the editor replaces the list while an assistant is being edited. */
@Composable
fun assistantList(
    onChat: (JSONObject) -> Unit,
) {
    // The client, coroutine scope and clipboard are captured here so each row's share, duplicate
    // and delete callbacks can close over them.
    val client = LocalApiClient.current
    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboardManager.current

    // Loading starts true so the spinner, not the empty-state text, shows before the first load
    // completes.
    val stateItems = remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val stateLoading = remember { mutableStateOf(true) }
    val stateError = remember { mutableStateOf<String?>(null) }
    // Bumped to reload the list.
    val statePage = remember { mutableIntStateOf(0) }
    // Non-null means the editor is shown. It holds the assistant being edited, or an empty
    // JSONObject when creating one.
    val stateRemove = remember { mutableStateOf<JSONObject?>(null) }
    // The notice holder is shown under the error banner and is handed to the share and duplicate
    // actions.
    val notice = remember { mutableStateOf<String?>(null) }

    // The effect runs on first composition and again whenever the counter changes. A new key
    // cancels a load that is still running before starting the next one.
    LaunchedEffect(statePage.intValue) {
        loadAssistants(client, stateLoading, stateItems, stateError)
    }

    // Reading the holder into a local lets the null check smart-cast it to a non-null JSONObject.
    val selected = stateRemove.value
    if (selected != null) {
        // On save the selection is cleared first and the counter is then bumped, so the list
        // returns and reloads. Cancel only clears the selection and does not reload.
        AssistantEditor(
            editing = selected,
            onSave = {
                stateRemove.value = null
                statePage.intValue++
            },
            onCancel = { stateRemove.value = null },
        )
        // The early return drops the list's Column from composition, so its rememberScrollState is
        // forgotten and the scroll position resets after editing. The holders remembered above the
        // return are kept.
        return
    }

    val colors = LocalAppColors.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The inner column is capped at 672dp and centred by the outer column's horizontal
        // alignment.
        Column(
            modifier = Modifier.widthIn(max = 672.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text("دستیارها", style = AppType.title)
            Text(
                "دستیاری بسازید که نقش، لحن و دانش خودش را دارد؛ هر بار که با آن گفتگو می\u200cکنید، از همان\u200cجا شروع می\u200cکند.",
                color = colors.textMuted,
                style = AppType.lead,
            )
            // A blank JSONObject has no id, so the editor shows its create title and create
            // button.
            AppButton(
                onClick = { stateRemove.value = JSONObject() },
                text = "دستیار تازه",
                icon = AppIcons.plus,
            )
            // Retry bumps the counter, which relaunches the load effect.
            stateError.value?.let { ErrorBanner(it, onRetry = { statePage.intValue++ }) }
            notice.value?.let { Text(it, color = colors.textMuted, style = AppType.body) }
            // Loading takes precedence, and the empty text appears only once loading is false and
            // the list is empty. The error banner can show alongside either state.
            if (stateLoading.value) {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    LoadingSpinner(size = 20.dp)
                }
            } else if (stateItems.value.isEmpty()) {
                Text("هنوز دستیاری نساخته\u200cاید.", color = colors.textMuted, style = AppType.lead)
            } else {
                for (assistant in stateItems.value) {
                    // Each row's lambdas capture that row's own assistant. Delete only bumps the
                    // counter to reload, because the row itself runs the confirmed delete.
                    // Duplicate launches in the list's scope with the counter and notice holders.
                    assistantItem(
                        assistant = assistant,
                        onChat = { onChat(assistant) },
                        onEdit = { stateRemove.value = assistant },
                        onShare = DeferredAction(scope, client, assistant, clipboard, notice as MutableState<Any?>),
                        onDuplicate = { scope.launch { duplicateAssistant(client, assistant, statePage, notice) } },
                        onDelete = { statePage.intValue++ },
                    )
                }
            }
        }
    }
}

/** One assistant row: avatar, name and description, with an options menu and a delete confirmation. */
@Composable
fun assistantItem(
    assistant: JSONObject,
    onChat: () -> Unit,
    onEdit: () -> Unit,
    onShare: () -> Unit,
    onDuplicate: () -> Unit,
    onDelete: () -> Unit,
) {
    val client = LocalApiClient.current
    val scope = rememberCoroutineScope()
    val colors = LocalAppColors.current
    val menuOpen = remember { mutableStateOf(false) }
    // The menu and delete-confirmation flags are per row, so opening one row's menu does not
    // affect any other row.
    val confirmDelete = remember { mutableStateOf(false) }

    // Clipping comes before background and clickable so the fill and the ripple follow the rounded
    // corners. Padding is applied last, so the padded area is also part of the click target that
    // opens the chat.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(colors.surface)
            .border(1.dp, colors.border, RoundedCornerShape(16.dp))
            .clickable(onClick = onChat)
            .padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // optString yields an empty string for a missing key, so the avatar gets empty strings
        // rather than null. The avatar is 48 here and 72 in the editor preview.
        assistantAvatar(assistant.optString("emoji"), assistant.optString("color"), 48)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                assistant.optString("name"),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppType.label,
            )
            // ifEmpty shows the placeholder text when the description is missing or empty.
            Text(
                assistant.optString("description").ifEmpty { "بدون توضیح" },
                color = colors.textMuted,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppType.body,
            )
        }
        // The Box anchors the dropdown to the options button.
        Box {
            AppIconButton(
                icon = AppIcons.more,
                contentDescription = "گزینه\u200cهای «" + assistant.optString("name") + "»",
                onClick = { setFlag(menuOpen, true) },
                tint = colors.textMuted,
            )
            AppDropdownMenu(
                expanded = menuOpen.value,
                onDismissRequest = { setFlag(menuOpen, false) },
            ) {
                // The menu content receives both flags, so its items can close the menu and raise
                // the delete confirmation.
                AssistantCardMenu(onChat, onEdit, onShare, assistant, onDuplicate, menuOpen, confirmDelete)
            }
        }
    }
    // The dialog is composed outside the Row and shows while the flag is true. Confirming runs a
    // DeferredAction built from that flag, onDelete, the client and the assistant, and dismissing
    // only clears the flag.
    if (confirmDelete.value) {
        ConfirmDialog(
            title = "«" + assistant.optString("name") + "» حذف شود؟",
            message = "گفتگوهایش می\u200cمانند، ولی بدون دستورالعمل آن ادامه پیدا می\u200cکنند و لینک اشتراکش خاموش می\u200cشود.",
            confirmText = "حذف",
            onConfirm = DeferredAction(scope, confirmDelete as MutableState<Any?>, onDelete, client, assistant),
            onDismiss = { setFlag(confirmDelete, false) },
            destructive = true,
        )
    }
}

/**
 * This is a plain setter shared by click and dismiss lambdas across the file.
 */
fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/* --------------------------- Selector --------------------------- */

/** Shared select control with (value, text) option rows. */
@Composable
fun selectorField(
    label: String,
    options: List<Pair<String, String>>,
    onSelect: (String) -> Unit,
    filter: Boolean = true,
) {
    // Each selector keeps its own expanded flag.
    val expanded = remember { mutableStateOf(false) }
    Box {
        // When filter is false the button is disabled, so the menu cannot be opened at all.
        AppButton(
            onClick = { setFlag(expanded, true) },
            modifier = Modifier.fillMaxWidth(),
            text = label,
            variant = ButtonKind.Outline,
            enabled = filter,
            trailingIcon = AppIcons.chevronDown,
            spaceBetween = true,
        )
        AppDropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { setFlag(expanded, false) },
        ) {
            // The first part of each pair is passed to onSelect and the second is the shown text.
            // Picking an option reports the value and then closes the menu.
            for ((value, text) in options) {
                AppMenuItem(
                    text = text,
                    onClick = {
                        onSelect(value)
                        setFlag(expanded, false)
                    },
                )
            }
        }
    }
}

/* --------------------------- Inline editor --------------------------- */

/** Assistant editor: identity (emoji/color), copy, starters, default model, reasoning effort and knowledge base. */
@Composable
fun AssistantEditor(
    editing: JSONObject,
    onSave: () -> Unit,
    onCancel: () -> Unit,
) {
    val client = LocalApiClient.current
    val scope = rememberCoroutineScope()
    val colors = LocalAppColors.current
    // An empty id marks a new assistant and switches the title and the save button text.
    val id = editing.optString("id")

    // Identity
    val identityEmoji = remember { mutableStateOf(editing.optString("emoji").ifEmpty { "✨" }) }
    val identiityColor = remember { mutableStateOf(editing.optString("color").ifEmpty { "violet" }) }
    // Copy
    val copyTitle = remember { mutableStateOf(editing.optString("name")) }
    val copySubtitle = remember { mutableStateOf(editing.optString("description")) }
    val copyDescription = remember { mutableStateOf(editing.optString("instructions")) }
    // A missing starters array gives an empty list, which is replaced by one blank entry so there
    // is always at least one input. For example, ["a","b"] gives two fields.
    val copyOptions = remember {
        val starters = editing.optJSONArray("starters")
            ?.let { arr -> List(arr.length()) { arr.optString(it) } }
            ?: emptyList()
        mutableStateOf(starters.ifEmpty { listOf("") })
    }
    // Knowledge
    val modalDefaultModel = remember { mutableStateOf(editing.optString("modelId")) }
    val reasoning = remember { mutableStateOf(editing.optString("reasoningEffort")) }
    val projectPicker = remember { mutableStateOf(editing.optString("projectId")) }
    // Catalogues and save state
    val newLabel = remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val defaultStatus = remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val saving = remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<String?>(null) }

    // The Unit key loads the catalogues once each time the editor enters composition.
    LaunchedEffect(Unit) {
        loadEditorOptions(client, newLabel, defaultStatus)
    }

    // The entry is null when no model is chosen, the catalogue has not loaded yet, or the id is
    // unknown. The reasoning options are then empty, and they are also empty when
    // supportsReasoning is false.
    val activeReais = newLabel.value.firstOrNull { it.optString("id") == modalDefaultModel.value }
    // Efforts offered only by models that support reasoning.
    val modelReasoning = activeReais
        ?.takeIf { it.optBoolean("supportsReasoning") }
        ?.optJSONArray("reasoningEfforts")
        ?.let { arr -> List(arr.length()) { arr.optString(it) } }
        ?: emptyList()
    // The model label is resolved in order. An entry with displayNameFa "X" shows "X", and an
    // entry with an empty display name shows the id. With no entry and an id "m1", such as before
    // loading, it shows "m1". An empty id shows the default-choice text.
    val modelSig = activeReais?.optString("displayNameFa")?.ifEmpty { modalDefaultModel.value }
        ?: modalDefaultModel.value.ifEmpty { "انتخاب خود کاربر" }
    // An empty value shows the default text and a known key maps through reasoningLabels. An
    // unknown key such as "ultra" is shown as is.
    val reasoningSig = if (reasoning.value.isEmpty()) {
        "انتخاب خود کاربر"
    } else {
        reasoningLabels[reasoning.value] ?: reasoning.value
    }
    // The project label follows the same fallback pattern, ending in the no-knowledge-base text
    // when nothing is picked.
    val projectSig = defaultStatus.value.firstOrNull { it.optString("id") == projectPicker.value }
        ?.optString("name")
        ?: projectPicker.value.ifEmpty { "بدون پایگاه دانش" }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.widthIn(max = 672.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Text(if (id.isEmpty()) "دستیار تازه" else "ویرایش دستیار", style = AppType.title)
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                assistantAvatar(identityEmoji.value, identiityColor.value, 72)
            }
            // Sixteen 40dp boxes with 4dp gaps need 700dp, which is more than the 672dp column
            // cap, so the row scrolls horizontally.
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                for (icon in emojiIcons) {
                    // The chosen emoji is highlighted by string equality, and tapping a box stores
                    // that emoji.
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (icon == identityEmoji.value) colors.surface else Color.Transparent)
                            .clickable { identityEmoji.value = icon },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(icon, fontSize = 20.sp)
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            ) {
                // The stored value is the palette key, not the Color. The selected swatch gets a
                // 2dp primary border and the others get a 0dp transparent one.
                for ((key, swatch) in colorPalette) {
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .background(swatch)
                            .border(
                                if (key == identiityColor.value) 2.dp else 0.dp,
                                if (key == identiityColor.value) colors.primary else Color.Transparent,
                                CircleShape,
                            )
                            .clickable { identiityColor.value = key },
                    )
                }
            }

            Text("نام", style = AppType.label)
            AppTextField(
                value = copyTitle.value,
                onValueChange = { copyTitle.value = it },
                placeholder = "مثلاً معلم زبان انگلیسی",
            )
            Text("توضیح کوتاه", style = AppType.label)
            AppTextField(
                value = copySubtitle.value,
                onValueChange = { copySubtitle.value = it },
                placeholder = "این دستیار برای چه کاری است؟",
            )
            Text("دستورالعمل", style = AppType.label)
            AppTextField(
                value = copyDescription.value,
                onValueChange = { copyDescription.value = it },
                placeholder = "نقش، لحن و روش پاسخ دادنش را بنویسید",
                maxLines = 12,
                minHeight = 140.dp,
            )

            Text("پیشنهادهای شروع", style = AppType.label)
            // Each edit is EditItemCallback kind 0: a new list with the one index replaced (at most 200
            // characters), so the state holder recomposes.
            copyOptions.value.forEachIndexed { index, starter ->
                AppTextField(
                    value = starter,
                    onValueChange = { text -> EditItemCallback(copyOptions as MutableState<Any?>, index).invoke(text) },
                    placeholder = "پیشنهاد ${index + 1}",
                )
            }
            // The cap of four only hides the add button. A loaded list with more than four
            // starters still renders every entry. Appending builds a new list, so the holder sees
            // a changed value and recomposes.
            if (copyOptions.value.size < 4) {
                AppButton(
                    onClick = { copyOptions.value = copyOptions.value + "" },
                    text = "پیشنهاد دیگر",
                    variant = ButtonKind.Ghost,
                    size = ButtonSize.Sm,
                )
            }

            Text("مغز و دانش", style = AppType.label)
            Text("مدل پیش\u200cفرض", color = colors.textSecondary, style = AppType.caption)
            // Choosing any model, including the empty option, resets reasoning to empty, since the
            // efforts on offer depend on the model.
            selectorField(
                modelSig,
                listOf("" to "انتخاب خود کاربر") + newLabel.value.map {
                    // The option text falls back to the model id when displayNameFa is empty.
                    it.optString("id") to it.optString("displayNameFa").ifEmpty { it.optString("id") }
                },
                {
                    modalDefaultModel.value = it
                    reasoning.value = ""
                },
            )
            Text("فکر عمیق", color = colors.textSecondary, style = AppType.caption)
            // The selector is disabled when the current model offers no efforts. A reasoning value
            // loaded from the assistant still shows its label in that case.
            selectorField(
                reasoningSig,
                listOf("" to "انتخاب خود کاربر") + modelReasoning.map { it to (reasoningLabels[it] ?: it) },
                { reasoning.value = it },
                modelReasoning.isNotEmpty(),
            )
            Text("پایگاه دانش", color = colors.textSecondary, style = AppType.caption)
            selectorField(
                projectSig,
                listOf("" to "بدون پایگاه دانش") + defaultStatus.value.map {
                    it.optString("id") to it.optString("name")
                },
                { projectPicker.value = it },
            )
            Text(
                "فایل\u200cهای یکی از پروژه\u200cهایتان را به دستیار بدهید تا از روی آن\u200cها پاسخ دهد. فایل\u200cها را در صفحه\u0654 پروژه\u200cها اضافه کنید. فقط گفتگوهای خود شما از این فایل\u200cها می\u200cخوانند.",
                color = colors.textSecondary,
                style = AppType.caption,
            )

            // This banner has no retry, so the user retries by pressing save again.
            errorState.value?.let { ErrorBanner(it) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AppButton(
                    onClick = {
                        scope.launch {
                            // Save runs in the editor's scope and receives every field holder plus
                            // the saving, error and onSave handles. The button is disabled and
                            // shows loading while saving is true.
                            saveAssistant(
                                client,
                                id,
                                copyTitle,
                                identityEmoji,
                                identiityColor,
                                copySubtitle,
                                copyDescription,
                                copyOptions,
                                modalDefaultModel,
                                reasoning,
                                projectPicker,
                                saving,
                                errorState,
                                onSave,
                            )
                        }
                    },
                    text = if (id.isEmpty()) "ساختن" else "ذخیره",
                    enabled = !saving.value,
                    loading = saving.value,
                )
                // Cancel clears the list's selection, which removes the editor from composition
                // and discards all of its remembered edits.
                AppButton(
                    onClick = onCancel,
                    text = "انصراف",
                    variant = ButtonKind.Outline,
                )
            }
        }
    }
}
