/*
 * Builds the chat screen's Compose pieces and the helpers around them. These cover the message
 * composer with its attachment, voice, layout-hint and tool rows, the rows for a user's question
 * and an assistant's answer, small buttons, chips and dialogs, and the voice steps that move data
 * between MutableState holders and a ChatConversation. The composables get values and callbacks
 * from the caller and hold only small UI state of their own, such as a menu's open flag, an edit
 * buffer or a reasoning toggle. startRecording starts the recorder, handleRecordedFile moves the
 * stopped recording into the voice-file and duration states, and uploadVoiceMessage attaches that
 * file to the outgoing payload. buildChatItems merges loaded messages and generations into one
 * list sorted by time for display.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.support.ui.SupportScreens
import androidx.compose.ui.graphics.Color
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.icons.ModelIcons
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.Toast
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.assistant.colorPalette
import app.icons.ExpandIcon
import app.lima.theme.AppTypography
import app.lima.theme.ButtonSize
import app.lima.theme.ItemTextStyle
import app.lima.theme.LocalLimaColors as LocalAppColors
import app.lima.theme.attachmentBackground
import app.lima.theme.attachmentIcon
import app.lima.theme.buttonBackground
import app.lima.theme.buttonContent
import app.lima.theme.chipBackground
import app.lima.theme.onAccent
import app.lima.theme.small
import app.lima.theme.surfaceMuted
import app.ui.components.capabilityIcon
import app.ui.helpers.AuthButton
import components.IconWithLabel
import components.OptionRow
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.Dp
import androidx.compose.material3.TextField
import app.assistant2.splitAnalysis
import app.icons.ModelIcons as ImageModel
import app.lima.theme.ButtonVariant
import app.lima.theme.DateFormatter as StringFormatter
import app.lima.theme.LocalLimaColors as LocalAppTheme
import app.lima.theme.Spinner as LoadingSpinner
import app.media2.RpcClient
import app.ui.jsonArrayToList
import app.data.AttachmentStore
import coil.compose.AsyncImage as RemoteImage
import androidx.compose.runtime.MutableIntState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.content.AppIcons
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.text.style.TextDirection
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.ErrorText
import app.lima.theme.InfoBanner
import app.lima.theme.TimerText
import app.ui.convertToPersianLayout
import app.lima.theme.persianDigits as toPersianDigits
import app.ui.typedInEnglishLayout
import app.components.ActionDropdownMenu as AppDropdownMenu
import app.ui.helpers.AuthButton.IconButton as IconActionButton
import app.ui.helpers.ModelPickerComponents
import app.lima.theme.AppTextButton as TextActionButton
import app.ui.helpers.TextFieldComponents
import app.lima.theme.inputBackground
import app.lima.theme.warningBackground
import app.lima.theme.input
import app.ui.AppTheme
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalUriHandler
import app.content.renderMarkdown
import kotlinx.coroutines.delay
import app.lima.theme.DateFormatter
import app.lima.theme.LoadingIndicator
import app.lima.theme.currentColorScheme
import app.ui.helpers.TextLinkButton
import app.ui.parseJsonObjects
import kotlin.math.max
import androidx.compose.runtime.Composer
import app.ui.helpers.composeIn

internal object AssistantUtils {
    // The composer (AssistantUtils.2, .3)
    @JvmStatic
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun RecordingItem(
        text: String,
        onTextChange: (String) -> Unit,
        isFocused: Boolean,
        onFocusChanged: (Boolean) -> Unit,
        items: List<JSONObject>,
        file: File?,
        durationMs: Int,
        isLoading: Boolean,
        isReadOnly: Boolean,
        isSending: Boolean,
        errorMessage: String?,
        onEditModel: (() -> Unit)?,
        showBadge: Boolean,
        showFooter: Boolean,
        modelJson: JSONObject?,
        index: Int,
        indexSlot: Int,
        isPlaying: Boolean,
        showThinking: Boolean,
        isThinking: Boolean,
        thoughts: List<String>,
        thoughtText: String,
        onThoughtClick: (String) -> Unit,
        isStarred: Boolean,
        showSources: Boolean,
        showEnd: Boolean,
        isEnd: Boolean,
        subtitle: String,
        label: String?,
        showResend: Boolean,
        showPreview: Boolean,
        onPreview: () -> Unit,
        onItemClick: (JSONObject) -> Unit,
        onDeleteVoice: () -> Unit,
        onItemAction: (mode: Int) -> Unit,
        onRetryClick: (Boolean) -> Unit,
        onFooter: () -> Unit,
        enabledFlag: Boolean,
        onSend: () -> Unit,
        onSettings: () -> Unit,
        isLearning: Boolean,
        onStudyModeClick: () -> Unit,
        onSourcesClick: () -> Unit,
        onAuxiliaryAction: () -> Unit,
        onVoiceClick: () -> Unit,
        onModelClick: () -> Unit,
        onEmptyStateClick: (() -> Unit)?,
        onPrimaryAction: () -> Unit,
        onSecondaryAction: () -> Unit,
        onReconnect: () -> Unit,
        showDivider: Boolean,
        extras: List<String>,
        onExtraClick: (String) -> Unit,
        content: @Composable () -> Unit,
        progressMs: Long
    ) {
        // Lays out the composer from top to bottom: a banner and reconnect row, then a rounded
        // input card, then one status line or the caller's content, then optional extra chips. The
        // input card holds attachment chips, the voice-clip chip, the layout hint, study prompts,
        // the text field and an action row. Every value and callback comes from the caller, and
        // the only state kept here is the layout-fix preference and the thought menu's open flag.
        // isReadOnly disables most controls, and isLoading or isEnd also disable those that change
        // attachments or recording.
        val colors = LocalAppColors.current
        val context = LocalContext.current
        // Whether a hint to fix text typed with the wrong keyboard layout may be shown
        val answerPlacementAllowEditing = remember {
            // remember has no keys here, so the preference is read once, when this composable
            // first enters composition; a later change to layout_fix_mode shows only after the
            // composer is recreated. A missing key reads as "SUGGEST", so the hint is allowed by
            // default.
            val prefs = context.getSharedPreferences("lima_preferences", Context.MODE_PRIVATE)
            prefs.getString("layout_fix_mode", "SUGGEST") == "SUGGEST"
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Everything inside is capped at 768dp wide, and the outer column centres it on wide
            // screens.
            Column(modifier = Modifier.widthIn(max = 768.dp).fillMaxWidth()) {
                // The timer shows only together with a banner, and only for a positive progressMs;
                // zero or a negative value hides it.
                if (label != null) {
                    InfoBanner(label, Modifier.padding(bottom = 8.dp))
                    if (progressMs > 0L) TimerText(progressMs)
                }
                // Reconnect button
                if (showResend) {
                    Row(modifier = Modifier.padding(bottom = 8.dp)) {
                        AuthButton(onClick = onReconnect, text = "اتصال دوباره", kind = ButtonKind.Outline, size = ButtonSize.Sm)
                    }
                }
                // The card's border becomes 60% primary while isFocused is true. isFocused comes
                // from the caller, so the highlight follows focus only if the caller feeds the
                // field's onFocusChanged reports back into it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(22.dp))
                        .background(colors.inputBackground)
                        .border(1.dp, if (isFocused) colors.primary.copy(alpha = 0.6f) else colors.border, RoundedCornerShape(22.dp))
                        .padding(8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Attached documents
                    if (items.isNotEmpty()) {
                        // Chips scroll sideways instead of wrapping. Each chip's remove button
                        // calls onItemClick with that item and is enabled only when the composer
                        // is neither read-only nor loading.
                        Row(
                            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            for (item in items) {
                                DocumentItem(item, !isReadOnly && !isLoading, { onItemClick(item) })
                            }
                        }
                    }
                    // Recorded voice clip
                    if (file != null) {
                        // The clip length is shown in whole seconds with Persian digits, and
                        // integer division truncates it: durationMs 12900 gives 12, and anything
                        // under 1000 gives 0.
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            Row(
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .background(colors.chip)
                                    .height(32.dp)
                                    .padding(start = 10.dp, end = 2.dp),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Icon(AppIcons.Mic, contentDescription = null, modifier = Modifier.size(14.dp), tint = colors.muted)
                                Text("ضبط صوتی (${toPersianDigits(durationMs / 1000)} ثانیه)", style = AppTypography.small)
                                IconActionButton(
                                    AppIcons.Delete,
                                    "حذف ضبط",
                                    onDeleteVoice,
                                    size = ButtonSize.IconXs,
                                    enabled = !isReadOnly && !isLoading,
                                )
                            }
                        }
                    }
                    // Keyboard layout hint
                    if (answerPlacementAllowEditing && typedInEnglishLayout(text) && !isReadOnly) {
                        // Shown only when the preference allows suggestions, typedInEnglishLayout
                        // accepts the text and the composer is editable. Its button replaces the
                        // whole text with convertToPersianLayout's result through onTextChange.
                        Row(
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(colors.warningBackground)
                                .padding(horizontal = 10.dp, vertical = 6.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                "به\u200cنظر می\u200cرسد با صفحه\u200cکلید انگلیسی تایپ شده.",
                                modifier = Modifier.weight(1f),
                                color = colors.accent,
                                style = AppTypography.small,
                            )
                            TextActionButton("تبدیل به فارسی", { onTextChange(convertToPersianLayout(text)) }, style = AppTypography.small)
                        }
                    }
                    // Study mode prompts
                    if (isLearning && !isSending && text.isEmpty() && !isReadOnly) {
                        // Each prompt button replaces the whole text with its prompt. The text is
                        // then no longer empty, so this row hides on the next composition.
                        // studyPrompts is destructured as label, icon, prompt, the same order its
                        // Triples use.
                        Row(
                            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            for ((promptLabel, icon, prompt) in studyPrompts) {
                                AuthButton(
                                    onClick = { onTextChange(prompt) },
                                    text = promptLabel,
                                    kind = ButtonKind.Outline,
                                    size = ButtonSize.Sm,
                                    icon = icon,
                                )
                            }
                        }
                    }
                    // Left-to-right when the text contains Latin letters
                    val textDirection = if (text.any { it in 'a'..'z' || it in 'A'..'Z' }) TextDirection.Ltr else TextDirection.Rtl
                    // Text field
                    TextFieldComponents(
                        text = text,
                        onChange = onTextChange,
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = "از لیمایار بپرسید…",
                        enabled = !isReadOnly && !isEnd,
                        singleLine = false,
                        minLines = 1,
                        maxLines = 8,
                        textStyle = AppTypography.input,
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
                        transparent = true,
                        minHeight = 44.dp,
                        textDirection = textDirection,
                        onFocusChanged = onFocusChanged,
                    )

                    // Action row
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // While sending, every tool button is replaced by a single model-settings
                        // button, and that button appears only when onEditModel is given; the
                        // trailing row below still renders.
                        if (isSending) {
                            if (onEditModel != null) ModelPickerComponents(icon = AppIcons.Edit, label = "تنظیمات مدل", onClick = onEditModel, enabled = !isReadOnly)
                        } else {
                            // The attach button appears only when showPreview is set, and it is
                            // disabled while read-only, loading or recording (isEnd).
                            if (showPreview) ModelPickerComponents(icon = AppIcons.Attach, label = "پیوست", onClick = onPreview, enabled = !isReadOnly && !isLoading && !isEnd)
                            // The label and its menu share a Box so the dropdown anchors to the
                            // label. indexSlot is passed as the search mode and isPlaying as the
                            // deep-research flag. The menu's open flag is enabledFlag, which the
                            // caller owns, and dismissing the menu calls onSend; the menu closes
                            // only when the caller clears enabledFlag. A click on the label goes
                            // to onFooter.
                            Box {
                                showThinkingModeLabel(indexSlot, isPlaying, !isReadOnly, onFooter)
                                AppDropdownMenu(expanded = enabledFlag, onDismissRequest = onSend) {
                                    SearchModeMenu(indexSlot, onSend, onItemAction, colors, isPlaying, onRetryClick)
                                }
                            }
                            // With no effort options, the thinking control is a plain toggle that
                            // calls onSettings. It is disabled when isThinking, which is also when
                            // its label switches to the always-thinks text. showThinking only
                            // tints it. With options present, it becomes the effort panel and its
                            // menu.
                            if (thoughts.isEmpty()) {
                                ModelPickerComponents(
                                    icon = AppIcons.Think,
                                    label = if (isThinking) "این مدل همیشه فکر می\u200cکند" else "فکر عمیق",
                                    onClick = onSettings,
                                    enabled = !isReadOnly && !isThinking,
                                    iconTint = if (showThinking) colors.accent else null,
                                )
                            } else {
                                // isOpen exists only in this branch, so it starts closed again if
                                // thoughts empties and later refills. showThinking and thoughtText
                                // go to the panel as its on flag and effort value. ThoughtModeMenu
                                // receives a lambda that clears isOpen.
                                var isOpen by remember { mutableStateOf(false) }
                                Box {
                                    showThoughtPanel(showThinking, thoughtText, !isReadOnly, { isOpen = true })
                                    AppDropdownMenu(expanded = isOpen, onDismissRequest = { isOpen = false }) {
                                        ThoughtModeMenu(isThinking, showThinking, onThoughtClick, thoughtText, thoughts, { isOpen = false }, colors)
                                    }
                                }
                            }
                            // Study mode button
                            ModelPickerComponents(
                                icon = AppIcons.Study,
                                label = if (isLearning) "حالت درس روشن است" else "حالت درس",
                                onClick = onStudyModeClick,
                                enabled = !isReadOnly,
                                iconTint = if (isLearning) colors.accent else null,
                            )
                            // Sources button
                            if (showSources) {
                                // The sources button appears only with showSources; its accent
                                // tint follows isStarred, not showSources.
                                ModelPickerComponents(icon = AppIcons.Sources, label = "پاسخ از سندهای من", onClick = onSourcesClick, enabled = !isReadOnly, iconTint = if (isStarred) colors.accent else null)
                            }
                        }
                        // This row takes the remaining width with weight(1f) and pushes its
                        // children to the end edge.
                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.End),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Voice input
                            if (showEnd && !isSending) ModelPickerComponents(icon = if (isEnd) AppIcons.Stop else AppIcons.Mic, label = if (isEnd) "پایان ضبط" else "صدا", onClick = onVoiceClick, enabled = !isReadOnly && !isLoading, iconTint = if (isEnd) colors.danger else null)

                            // The model chip is disabled while read-only or recording. weight(1f,
                            // fill = false) lets it take less than its 160dp when the row is
                            // short.
                            ModelItem(modelJson, index, !isReadOnly && !isEnd, onModelClick, Modifier.weight(1f, fill = false))
                            // The round voice-conversation button replaces send only when
                            // onEmptyStateClick is given and there is nothing to send: no text, no
                            // items, no voice file, and the composer is not sending, read-only or
                            // recording. Otherwise showChatBubble receives canClick = isReadOnly
                            // && !isSending, which shows a stop square in that case. showBadge,
                            // showFooter, onPrimaryAction and onSecondaryAction become its
                            // isStopping, animated, onClick and onLongClick.
                            if (onEmptyStateClick != null && !isSending && !isReadOnly && !isEnd && text.isEmpty() && items.isEmpty() && file == null) {
                                ThinkingToggle(!isLoading, onEmptyStateClick)
                            } else {
                                showChatBubble(isReadOnly && !isSending, showBadge, showFooter, onPrimaryAction, onSecondaryAction)
                            }
                        }
                    }
                }
                // Only one of these shows. errorMessage comes first, then a non-empty subtitle
                // with an info icon, and the caller's content slot renders only when both are
                // absent.
                if (errorMessage != null) {
                    ErrorText(errorMessage, Modifier.padding(top = 4.dp))
                } else if (subtitle.isNotEmpty()) {
                    ErrorText(subtitle, Modifier.padding(top = 4.dp), AppIcons.Info)
                } else {
                    content()
                }
                if (showDivider) {
                    // Each extra appears twice, as a chip and as a text button that calls
                    // onExtraClick with it. The flow row wraps them onto more lines and centres
                    // each line, with 8dp gaps both ways.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        for (extra in extras) {
                            Text(
                                extra,
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .background(colors.chip)
                                    .padding(horizontal = 10.dp, vertical = 6.dp),
                                style = AppTypography.small,
                            )
                            TextActionButton(extra, { onExtraClick(extra) }, style = AppTypography.small)
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun ThemedText(text: String) {
        AppTheme {
            Text(text)
        }
    }

    /** showHeaderWithSubtitle in the compiled form the effort menu (DropdownContent) calls it by. */
    fun thinkingOption(title: String, subtitle: String, icon: ImageVector, selected: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) =
        composeIn(composer) { showHeaderWithSubtitle(title, subtitle, icon, selected, onClick) }

    /** Shows or hides a menu or dialog whose open flag is [state] (ValueCallbackAction's rows close theirs). */
    @JvmStatic
    fun setDialogVisible(state: MutableState<Any>, visible: Boolean) {
        state.value = visible
    }

    /**
     * Starts recorder and, only if start() returns without throwing, seeds transcript with
     * initialTranscript (or an empty string for null), sets isRecording to true and clears the
     * conversation error. An Exception from start() leaves transcript and isRecording as they
     * were. It stores the exception's message in chat.error, or a fixed fallback when that message
     * is null.
     */
    fun startRecording(
        recorder: VoiceRecorder,
        initialTranscript: String?,
        chat: ChatConversation,
        transcript: MutableState<String>,
        isRecording: MutableState<Boolean>
    ) = try {
        recorder.start()
        transcript.value = initialTranscript.orEmpty()
        isRecording.value = true
        chat.error = null
    } catch (exception: Exception) {
        chat.error = exception.message ?: "ضبط صدا شروع نشد."
    }

    /**
     * Merges the conversation's loaded messages with the generations in generations into one list
     * sorted by parsed creation time. Each ChatItem's first argument is the id prefixed with m: or
     * g:, so a message and a generation sharing an id still differ, and the Boolean marks
     * generations. Messages come first in merged, so indices below messages.size are messages; the
     * timestamp fill below relies on that.
     */
    fun buildChatItems(chat: ChatConversation, generations: MutableState<List<JSONObject>>): List<ChatItem> {
        val messages = chat.messages
        val generationItemsRaw = generations.value

        // While more message pages remain, drop generations older than the first loaded message.
        val generationItems = if (chat.nextPageToken.isNotEmpty()) {
            // Example: with more pages pending and the first message at 1000, generations at 900
            // and 1200 leave only the 1200 one. A generation that parses to Long.MAX_VALUE is
            // always kept. Nothing is filtered when there are no messages or the first one parses
            // to Long.MAX_VALUE.
            val oldestMessageAt = messages.firstOrNull()?.let(SupportScreens::parseCreatedAt)
            if (oldestMessageAt == null || oldestMessageAt == Long.MAX_VALUE) {
                generationItemsRaw
            } else {
                generationItemsRaw.filter { generation ->
                    val createdAt = SupportScreens.parseCreatedAt(generation)
                    createdAt == Long.MAX_VALUE || createdAt >= oldestMessageAt
                }
            }
        } else {
            generationItemsRaw
        }

        val merged = messages.map { ChatItem("m:${it.optString("id")}", it, false) } +
            generationItems.map { ChatItem("g:${it.optString("id")}", it, true) }
        // createdAtValues is index-aligned with merged, so it can be patched by position before
        // sorting.
        val createdAtValues = merged.map { SupportScreens.parseCreatedAt(it.message) }.toMutableList()

        // A message without a timestamp takes the sort time of the message after it.
        for (index in messages.lastIndex - 1 downTo 0) {
            // Walks from the second-to-last message back to the first, so a run of empty createdAt
            // strings all take the next later value: times [empty, empty, 500] become [500, 500,
            // 500]. The test is on the raw string being empty, not on the parsed value. The last
            // message and all generations keep what parseCreatedAt returned for them.
            val currentCreatedAt = messages[index].optString("createdAt")
            if (currentCreatedAt.isEmpty()) {
                createdAtValues[index] = createdAtValues[index + 1]
            }
        }

        // Sorting indices instead of items lets each item be compared by its possibly patched
        // time. sortedWith is stable, so on equal times messages stay ahead of generations and
        // keep their loaded order.
        return merged.indices.sortedWith(compareBy { createdAtValues[it] }).map { merged[it] }
    }

    /**
     * Launches action in scope after clearing the conversation's error, so an earlier error is
     * gone before the new attempt runs. state is cast without a check to MutableState<Pair<String,
     * Long>?>, so callers must pass a state whose values have that type. The launched Job is not
     * returned.
     */
    @JvmStatic
    fun launchRecording(
        scope: CoroutineScope,
        viewModel: ChatConversation,
        state: MutableState<*>,
        action: suspend () -> Unit
    ) {
        scope.launch {
            viewModel.error = null
            // A failed step is reported on the conversation (SendMessageLambda) instead of ending the screen.
            @Suppress("UNCHECKED_CAST")
            SendMessageLambda(action, viewModel, state as MutableState<Pair<String, Long>?>)(this)
        }
    }

    /**
     * Null and false both count as not saved; only an explicit true returns true.
     */
    fun isFileSaved(state: MutableState<out Boolean?>): Boolean = state.value == true

    @JvmField
    val writingPrompts = listOf(
        Triple(
            "نوشتن ایمیل",
            "یک ایمیل رسمی بنویس دربارهٔ ",
            ModelIcons.emailIcon.value
        ),
        Triple(
            "ترجمه",
            "این متن را به انگلیسی ترجمه کن:\n",
            ModelIcons.translateIcon.value
        ),
        Triple(
            "خلاصه‌کردن",
            "این متن را در چند خط خلاصه کن:\n",
            ModelIcons.summarizeIcon.value
        ),
        Triple(
            "توضیح کد",
            "این کد را خط به خط توضیح بده:\n",
            ModelIcons.codeIcon.value
        )
    )
    /**
     * Ordered label, icon, prompt. The composer's study row destructures it in exactly that order
     * and sets the whole input to the prompt text.
     */
    val studyPrompts = listOf(
        Triple(
            "فلش‌کارت بساز",
            ModelIcons.flashcardsIcon.value,
            "از مطالب این گفتگو و فایل‌هایش فلش‌کارت بساز."
        ),
        Triple(
            "آزمونک بگیر",
            ModelIcons.quizIcon.value,
            "از مطالب این گفتگو و فایل‌هایش یک آزمونک چندگزینه‌ای از من بگیر."
        )
    )


    /**
     * A 36dp round button with the voice icon. The composer shows it in place of send when the
     * input is empty and passes onEmptyStateClick as onClick. When disabled it stays visible with
     * the same colours and only ignores taps.
     */
    @JvmStatic
    @Composable
    fun ThinkingToggle(enabled: Boolean, onClick: () -> Unit) {
        val c = LocalAppColors.current
        Box(
            modifier = Modifier.size(36.dp).clip(CircleShape).background(c.buttonBackground)
                .clickable(enabled = enabled, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(ModelIcons.voice, "گفتگوی صوتی", Modifier.size(18.dp), tint = c.buttonContent)
        }
    }

    /** Counts how many of the response object, the item list and the session token are present. */
    fun countContentParts(
        session: ChatSession,
        responseJson: MutableState<JSONObject?>,
        items: MutableState<List<JSONObject>>,
    ): Int {
        // The result ranges from 0 to 3, one point each for a non-null response object, a
        // non-empty item list and a non-empty nextPageToken. For example, a loaded response with
        // no items and a further page gives 2.
        var count = 0
        if (responseJson.value != null) count++
        if (items.value.isNotEmpty()) count++
        if (session.nextPageToken.isNotEmpty()) count++
        return count
    }

    /** Walks the context wrappers down to the hosting activity, or null if there is none. */
    @JvmStatic
    fun findActivity(context: Context): Activity? {
        // An Activity is itself a ContextWrapper, so the inner check catches it before it would be
        // unwrapped. Each other wrapper is replaced by its baseContext, and a context that is not
        // a wrapper ends the loop with null.
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** Farsi label for a thinking-effort value. */
    fun effortLabel(effort: String): String = when (effort) {
        "low" -> "کم"
        "medium" -> "متوسط"
        "high" -> "زیاد"
        "minimal" -> "خیلی کم"
        "xhigh" -> "خیلی زیاد"
        "max" -> "حداکثر"
        else -> "خودکار"
    }

    @JvmStatic
    @Composable
    fun FileRow(item: JSONObject) {
        // Centres one pill holding the item's emoji badge at size 24 and its name on a single
        // ellipsized line; a missing name reads as empty text.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier.clip(CircleShape).background(LocalAppColors.current.chipBackground)
                    .padding(start = 4.dp, top = 4.dp, end = 12.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                EmojiBadge(item, size = 24)
                Text(
                    item.optString("name"),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTypography.label,
                )
            }
        }
    }

    @JvmStatic
    @Composable
    fun EmojiBadge(item: JSONObject, size: Int) {
        // Unknown color names fall back to "violet".
        val entry = colorPalette[item.optString("color")] ?: colorPalette.getValue("violet")
        // The corner radius is a third of size and the font size half of it, both by integer
        // division: size 24 gives 8dp and 12sp, and size 25 gives the same. getValue throws when
        // the key is missing, so colorPalette must keep a "violet" entry for the fallback to work.
        Box(
            modifier = Modifier.size(size.dp).clip(RoundedCornerShape((size / 3).dp)).background(entry),
            contentAlignment = Alignment.Center,
        ) {
            val emoji = item.optString("emoji")
            // An empty or missing emoji falls back to a sparkle.
            Text(emoji.ifEmpty { "✨" }, fontSize = (size / 2).sp)
        }
    }

    /**
     * An attachment chip: an image or document icon, the filename (or a generic label when blank)
     * with a status suffix, and a remove button. selected only enables that button, and onClick is
     * what the button calls; the chip itself has no click handler.
     */
    @Composable
    fun DocumentItem(item: JSONObject, selected: Boolean, onClick: () -> Unit) {
        val c = LocalAppColors.current
        val parseState = item.optString("parseState")
        val isImage = item.optString("type") == "image"
        // The checks run in order, so an image never shows a status and a failed parse is reported
        // before extraction quality. A document that is not pending, parsing or failed, and whose
        // quality is not NONE, gets no suffix.
        val state = when {
            // Images show no parse status.
            isImage -> ""
            parseState in listOf("DOCUMENT_PARSE_STATE_PENDING", "DOCUMENT_PARSE_STATE_PARSING") -> " · پردازش…"
            parseState == "DOCUMENT_PARSE_STATE_FAILED" -> " · خطا"
            item.optString("extractQuality") == "EXTRACT_QUALITY_NONE" -> " · متن ندارد"
            else -> ""
        }
        Row(
            modifier = Modifier.height(32.dp).clip(CircleShape).background(c.attachmentBackground)
                .padding(start = 10.dp, end = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                if (isImage) ModelIcons.image else ModelIcons.document,
                null,
                Modifier.size(12.dp),
                tint = c.attachmentIcon,
            )
            // Filename and suffix form one string under a 150dp cap with an end ellipsis, so a
            // long filename can push the status suffix out of view.
            Text(
                "${item.optString("filename").ifBlank { "پیوست" }}$state",
                modifier = Modifier.widthIn(max = 150.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.small,
            )
            AuthButton.IconButton(
                icon = ModelIcons.close,
                contentDescription = "حذف پیوست",
                onClick = onClick,
                size = ButtonSize.IconXs,
                enabled = selected,
            )
        }
    }

    /**
     * deepResearch overrides mode for both the icon and the label. Otherwise mode 1 means always,
     * 2 means off, and any other value, including 0 or a negative one, means automatic. The icon
     * separates only 2 from the rest, and the accent tint marks only deep research or mode 1.
     * selected is handed on unchanged.
     */
    @JvmStatic
    @Composable
    public fun showThinkingModeLabel(
        mode: Int,
        deepResearch: Boolean,
        selected: Boolean,
        onClick: () -> Unit,
    ) {
        val theme = LocalAppColors.current
        val icon =
            when {
                deepResearch -> ModelIcons.DeepResearch.value
                mode == 2 -> ModelIcons.WebSearchOff.value
                else -> ModelIcons.WebSearch.value
            }
        val label =
            when {
                deepResearch -> "جست‌وجوی وب: تحقیق عمیق"
                mode == 1 -> "جست‌وجوی وب: همیشه"
                mode == 2 -> "جست‌وجوی وب: خاموش"
                else -> "جست‌وجوی وب: خودکار"
            }
        IconWithLabel(
            icon = icon,
            label = label,
            onClick = onClick,
            selected = selected,
            tint = if (deepResearch || mode == 1) theme.accent else null,
        )
    }

    /**
     * One radio option: OptionRow carries the title, icon and click. The RadioButton has onClick =
     * null, so a tap is handled only by the row's onClick. The subtitle below is inset 36dp at the
     * start and drawn in the secondary text colour.
     */
    @JvmStatic
    @Composable
    public fun showHeaderWithSubtitle(
        title: String,
        subtitle: String,
        icon: ImageVector,
        selected: Boolean,
        onClick: () -> Unit,
    ) {
        OptionRow(title, onClick, icon = icon) {
            RadioButton(selected = selected, onClick = null)
        }
        Text(
            subtitle,
            modifier = Modifier
                .padding(start = 36.dp, end = 10.dp, bottom = 4.dp),
            color = LocalAppColors.current.textSecondary,
            style = AppTypography.label
        )
    }


    /**
     * Round send button. While [canClick] is set it shows a stop square instead of
     * the send icon and a click calls [onLongClick] instead of [onClick].
     */
    @JvmStatic
    @Composable
    public fun showChatBubble(
        canClick: Boolean,
        isStopping: Boolean,
        animated: Boolean,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
    ) {
        // Four outcomes. With canClick, the button shows the accent stop square and is enabled
        // unless isStopping. Without it, the send arrow shows in accent and is enabled when
        // animated, or in muted colours and disabled otherwise. For example, canClick false and
        // animated false give a grey send button that ignores taps.
        val theme = LocalAppColors.current
        val bubbleColor = if (canClick || animated) theme.accent else theme.surfaceMuted
        val iconColor = if (canClick || animated) theme.onAccent else theme.textSecondary
        // The stop square is disabled while a stop is already in progress.
        val enabled = if (canClick) !isStopping else animated
        Box(
            modifier =
            Modifier
                .size(36.dp)
                .clip(CircleShape)
                .background(bubbleColor)
                .clickable(
                    enabled = enabled,
                    onClick = { if (canClick) onLongClick() else onClick() }
                ),
            contentAlignment = Alignment.Center
        ) {
            if (canClick) {
                Box(
                    modifier =
                    Modifier
                        .size(10.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(iconColor)
                )
            } else {
                Icon(
                    imageVector = ModelIcons.Send.value,
                    contentDescription = "ارسال",
                    modifier = Modifier.size(18.dp),
                    tint = iconColor
                )
            }
        }
    }

    /**
     * Shows the message status as a caption line; when the status is none of the
     * known ones, shows the finish reason instead, or nothing.
     */
    @JvmStatic
    @Composable
    public fun renderResponseStatus(
        response: JSONObject,
        isLast: Boolean,
    ) {
        // The finishReason fallback runs for any status outside the four handled, including a
        // missing one, which optString reads as empty. An unknown or empty finish reason renders
        // nothing at all.
        val theme = LocalAppColors.current
        when (response.optString("status")) {
            "MESSAGE_STATUS_ERROR" ->
                Text(
                    "پاسخ ناموفق: " + response.optString("errorCode"),
                    color = theme.error,
                    style = AppTypography.caption
                )
            "MESSAGE_STATUS_CANCELLED" ->
                Text(
                    "پاسخ را متوقف کردید.",
                    color = theme.textSecondary,
                    style = AppTypography.caption
                )
            "MESSAGE_STATUS_INTERRUPTED" ->
                Text("پاسخ نیمه‌کاره ماند.", color = theme.textSecondary, style = AppTypography.caption)
            "MESSAGE_STATUS_STREAMING" ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The dot's alpha eases from 1 to 0.25 over 1100 ms and back, repeating for as
                    // long as the status stays STREAMING; leaving this branch disposes of the
                    // transition.
                    val anim = rememberInfiniteTransition(label = "typing")
                    val alpha by anim.animateFloat(
                        1f,
                        0.25f,
                        infiniteRepeatable(tween(durationMillis = 1100), RepeatMode.Reverse),
                        label = "alpha"
                    )
                    Box(
                        modifier =
                        Modifier
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(theme.accent.copy(alpha = alpha))
                    )
                    Text("در حال نوشتن…", color = theme.textSecondary, style = AppTypography.caption)
                }
            else ->
                when (response.optString("finishReason")) {
                    "length" ->
                        Text(
                            "پاسخ به سقف طول رسید و کامل نیست.",
                            color = theme.textSecondary,
                            style = AppTypography.caption
                        )
                    "content_filter" ->
                        Text(
                            "ارائه‌دهنده‌ی مدل این پاسخ را متوقف کرد.",
                            color = theme.textSecondary,
                            style = AppTypography.caption
                        )
                    "credit" ->
                        Text(
                            "اعتبارتان برای کامل کردن این پاسخ کافی نبود.",
                            color = theme.textSecondary,
                            style = AppTypography.caption
                        )
                    else -> {}
                }
        }
    }

    /** Deep-thinking toggle button; shows the effort level while deep thinking is on. */
    @JvmStatic
    @Composable
    public fun showThoughtPanel(
        deepThinking: Boolean,
        effort: String,
        selected: Boolean,
        onClick: () -> Unit,
    ) {
        // label always feeds the row's content description. On screen, only the effort name is
        // drawn, and only while deep thinking is on; when it is off, just the icon shows.
        val theme = LocalAppColors.current
        val label =
            if (deepThinking) "فکر عمیق: ${effortLabel(effort)}" else "فکر عمیق: خاموش"
        Row(
            modifier =
            Modifier
                .height(40.dp)
                .clip(RoundedCornerShape(10.dp))
                .clickable(enabled = selected, onClick = onClick)
                .semantics { contentDescription = label }
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A disabled row wins, giving half-alpha secondary. Otherwise accent marks deep
            // thinking on, and plain secondary marks it off. The effort text uses the same tint.
            val tint =
                if (!selected) {
                    (theme.textSecondary).copy(alpha = 0.5f)
                } else if (deepThinking) {
                    theme.accent
                } else {
                    theme.textSecondary
                }
            Icon(
                imageVector = ModelIcons.Thinking.value,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = tint
            )
            if (deepThinking) {
                Text(
                    text = effortLabel(effort),
                    color = tint,
                    maxLines = 1,
                    style = AppTypography.label
                )
            }
        }
    }

    /**
     * A dialog that edits one text (MessageActionLambda restarts it; the conversation menu's rename): [title], the
     * field holding [message] (each change to [onValueChange]), [confirmText] while the text is not blank, and
     * [dismissText] when given.
     */
    @JvmStatic
    @Composable
    fun ChatScreen(
        title: String, message: String, confirmText: String, dismissText: String = "", onValueChange: (Any?) -> Any?,
        onConfirm: () -> Any?, onDismiss: () -> Any?,
    ) = app.lima.theme.AppDialog({ onDismiss() }) {
        // The confirm button is enabled only when message has some non-whitespace text, so "  "
        // keeps it disabled. The outline dismiss button exists only when dismissText is non-empty,
        // and the lambda given to AppDialog also calls onDismiss. The values returned by the
        // callbacks are ignored.
        Text(title, style = AppTypography.title)
        app.lima.theme.AppTextField(message, { onValueChange(it) }, Modifier.fillMaxWidth())
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            app.lima.theme.AppButton({ onConfirm() }, text = confirmText, enabled = message.isNotBlank())
            if (dismissText.isNotEmpty()) app.lima.theme.AppButton({ onDismiss() }, text = dismissText, variant = app.lima.theme.ButtonVariant.Outline)
        }
    }

    /**
     * A 160dp pill showing the model's capability icon, its name and an expand arrow; a tap calls
     * they only when must is true. index 0 always shows the generic label, whatever the model. A
     * null model also gets that label and an empty capability, and a model with both displayNameFa
     * and id blank shows empty text. lock comes first, so the caller's weight applies before the
     * fixed size.
     */
    @JvmStatic
    @Composable
    fun ModelItem(
        optional: JSONObject?,
        index: Int,
        must: Boolean,
        they: () -> Unit,
        lock: Modifier,
    ) {
        val spend = LocalAppColors.current
        // Prefer the localized display name, fall back to the model id when it is blank.
        val rise = optional?.optString("displayNameFa")?.ifBlank { optional.optString("id") } ?: "مدل"
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier =
                lock
                    .height(36.dp)
                    .width(160.dp)
                    .clip(CircleShape)
                    .clickable(enabled = must, onClick = they)
                    .padding(horizontal = 8.dp),
        ) {
            Icon(
                capabilityIcon(optional?.optString("capability") ?: ""),
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = spend.accent,
            )
            Text(
                text = if (index == 0) "مدل" else rise,
                modifier = Modifier.weight(1f, fill = false),
                color = spend.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ItemTextStyle,
            )
            Icon(
                ExpandIcon,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = spend.onSurface.copy(alpha = 0.6f),
            )
        }
    }

    /**
     * A 36dp icon-only button: a tap calls hear, and a long press shows supervisor in a short
     * Toast. supervisor also serves as the click label and the content description. The icon takes
     * wash when given, else the theme's onSurface.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @JvmStatic
    @JvmName("IconWithLabel")
    @Composable
    fun IconWithLabel(
        house: ImageVector,
        supervisor: String,
        hear: () -> Unit,
        wash: Color? = null,
    ) {
        val car = LocalContext.current
        val chart =
            Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(8))
                .combinedClickable(
                    onClickLabel = supervisor,
                    role = Role.Button,
                    // Long press shows the label.
                    onLongClick = { Toast.makeText(car, supervisor, Toast.LENGTH_SHORT).show() },
                    onClick = hear,
                )
                .semantics { contentDescription = supervisor }
        Box(modifier = chart, contentAlignment = Alignment.Center) {
            Icon(
                house,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = wash ?: LocalAppColors.current.onSurface,
            )
        }
    }

    /**
     * Renders one of the user's questions in one of two modes. Editing shows a field seeded with
     * plainText, the first value splitAnalysis returns for the content, with a cancel button that
     * calls onPrimaryAction and a send button that passes the edited text to onTextChange. Display
     * mode stacks, end-aligned, the document chips, image thumbnails, a voice chip, the text
     * bubble and a status row.
     */
    @Composable
    fun renderMessage(
        status: MemoryStatus,
        onRememberClick: () -> Unit,
        showEditAction: Boolean,
        isEditing: Boolean,
        onEditClick: () -> Unit,
        onPrimaryAction: () -> Unit,
        onTextChange: (String) -> Unit,
        message: JSONObject,
        rpc: RpcClient,
        maxWidth: Dp,
        documentTitles: Map<String, String>,
        onDocumentClick: (String) -> Unit,
        onImageClick: (String) -> Unit,
    ) {
        val theme = LocalAppTheme.current

        // ---------------- تحلیل متن مدل ----------------
        val content = message.optString("content")
        val (plainText, analysisText) = splitAnalysis(content)

        if (isEditing) {
            // حالت ویرایش
            var editedText by rememberSaveable(message.optString("id")) { mutableStateOf(plainText) }
            // editedText is saved across configuration changes and keyed by the message id, so
            // another message starts with a fresh buffer while a rotation keeps the edit in
            // progress.
            Column(
                    modifier =
                            Modifier.fillMaxWidth()
                                    .clip(RoundedCornerShape(22.dp))
                                    .background(theme.cardBackground)
                                    .padding(10.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                TextField(
                        value = editedText,
                        onValueChange = { editedText = it },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = AppTypography.body,
                        singleLine = false
                )

                Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
                ) {
                    AuthButton(
                            text = "لغو",
                            onClick = onPrimaryAction,
                            variant = ButtonVariant.Outline,
                            size = ButtonSize.Sm
                    )
                    // Sending is enabled only when the edit is not blank and differs from the
                    // original after both are trimmed; adding only leading or trailing spaces
                    // keeps it disabled.
                    AuthButton(
                            text = "ارسال ویرایش",
                            onClick = { onTextChange(editedText) },
                            enabled =
                                    !editedText.isBlank() &&
                                            editedText.trim() != plainText.trim(),
                            size = ButtonSize.Sm
                    )
                }
            }
        } else {
            // حالت نمایش
            Column(
                    modifier =
                            Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.End
            ) {
                // پیوست‌های سند
                val documentIds = jsonArrayToList<String>(message.optJSONArray("documentIds"))
                // Each document id gets a chip titled from documentTitles, or a generic label when
                // the map lacks that id; a tap passes the id to onDocumentClick.
                documentIds.forEach { documentId ->
                    val docTitle = documentTitles[documentId] ?: "مشاهدهٔ سند"
                    Row(
                            modifier =
                                    Modifier
                                            .clip(CircleShape)
                                            .background(theme.cardBackground)
                                            .clickable(onClick = { onDocumentClick(documentId) })
                                            .heightIn(min = 36.dp)
                                            .padding(horizontal = 12.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(ImageModel.documentIcon, null, modifier = Modifier.size(14.dp), tint = theme.textSecondary)
                        Text(
                                text = docTitle,
                                color = theme.textPrimary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = AppTypography.caption
                        )
                    }
                }

                // تصاویر
                val images = jsonArrayToList<String>(message.optJSONArray("imageIds"))
                // Each image id becomes a thumbnail that resolves its own URL and reports taps
                // with that id.
                images.forEach { imageId ->
                    ImagePromptField(rpc, imageId) { onImageClick(imageId) }
                }

                // پیام صوتی
                if (message.optInt("voiceDurationMs") > 0) {
                    // Shown only for a positive voiceDurationMs, where a missing field reads as 0.
                    // Seconds are truncated, so 2500 ms gives 2.
                    Row(
                            modifier =
                                    Modifier
                                            .clip(CircleShape)
                                            .background(theme.cardBackground)
                                            .padding(horizontal = 10.dp, vertical = 5.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(ImageModel.voiceIcon, null, modifier = Modifier.size(14.dp), tint = theme.textSecondary)
                        Text(
                                text =
                                        "پیام صوتی · ${StringFormatter.formatNumber(message.optInt("voiceDurationMs") / 1000)} ثانیه",
                                style = AppTypography.caption
                        )
                    }
                }

                // متن پیام
                if (plainText.isNotEmpty()) {
                    // The bubble takes the full maxWidth however short the text is, and it is
                    // absent when plainText is empty, as in a voice-only question.
                    Box(
                            modifier =
                                    Modifier
                                            .width(maxWidth)
                                            .clip(RoundedCornerShape(22.dp))
                                            .background(theme.cardBackground)
                                            .padding(horizontal = 18.dp, vertical = 10.dp)
                    ) {
                        Text(text = plainText, color = theme.textPrimary, style = AppTypography.body)
                    }
                }

                // ---------------- ناحیهٔ وضعیت ----------------
                Row(
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    // Idle draws nothing; Thinking draws the remember button that calls
                    // onRememberClick; Error draws a 16dp spinner; Edited draws the saved icon in
                    // accent with the Image role.
                    when (status) {
                        MemoryStatus.Idle -> { /* هیچ */ }
                        MemoryStatus.Thinking -> {
                            IconWithLabel(ImageModel.memoryIcon, "به خاطر بسپار", onRememberClick)
                        }
                        MemoryStatus.Error -> Box(
                                modifier = Modifier.size(36.dp),
                                contentAlignment = Alignment.Center
                        ) {
                            LoadingSpinner(size = 16.dp)
                        }
                        MemoryStatus.Edited -> Box(
                                modifier =
                                        Modifier.size(36.dp)
                                                .semantics { role = Role.Image },
                                contentAlignment = Alignment.Center
                        ) {
                            Icon(ImageModel.savedIcon, null, modifier = Modifier.size(16.dp), tint = theme.accent)
                        }
                    }

                    // Editing is offered only when voiceDurationMs is exactly 0, so any voice
                    // question hides the edit button.
                    if (showEditAction && message.optInt("voiceDurationMs") == 0) {
                        IconWithLabel(ImageModel.editIcon, "ویرایش پرسش", onEditClick)
                    }
                }
            }
        }
    }

    /** A question's sent image: the attachment's picture once its URL is read (GetAssetURL); a tap hands it on. */
    @JvmStatic
    @Composable
    fun ImagePromptField(rpc: RpcClient, imageId: String, onClick: () -> Unit) =
        AttachmentImage(remember(rpc) { AttachmentStore(rpc) }, imageId, onClick)

    /**
     * imageSource starts empty for each attachmentId, and store.resolve fills it in a
     * LaunchedEffect that is cancelled and restarted when the id changes. Until a non-empty source
     * arrives nothing is drawn and no space is taken, and an empty result keeps it that way.
     */
    @Composable
    fun AttachmentImage(
        store: AttachmentStore,
        attachmentId: String,
        onClick: () -> Unit,
    ) {
        val imageSource = remember(attachmentId) { mutableStateOf("") }
        // Resolve the attachment into an image source whenever the id changes.
        LaunchedEffect(attachmentId) {
            imageSource.value = store.resolve(attachmentId)
        }
        if (imageSource.value.isNotEmpty()) {
            RemoteImage(
                model = imageSource.value,
                contentDescription = "تصویر پیوست",
                modifier =
                    Modifier
                        .size(160.dp)
                        .clip(RoundedCornerShape(16))
                        .clickable(onClick = onClick),
            )
        }
    }

    /** launchRecording under the name ItemActionTask launches the artifact dialog's fetches by. */
    fun launchInSettingsScope(scope: CoroutineScope, viewModel: ChatConversation, state: MutableState<*>, action: suspend () -> Unit) =
        launchRecording(scope, viewModel, state, action)

    /**
     * Always writes text into textState and hands it to onResult last. When saved is false, it
     * also clears the transcript and items, deletes the voice file on disk before dropping the
     * reference to it, and resets the duration to 0. When saved is true, those states are left as
     * they are.
     */
    fun onRecordingFinished(
        onResult: (String) -> Unit,
        textState: MutableState<String>,
        transcriptState: MutableState<String>,
        itemsState: MutableState<List<Any?>>,
        voiceFileState: MutableState<File?>,
        durationState: MutableIntState,
        text: String,
        saved: Boolean
    ) {
        textState.value = text
        if (!saved) {
            transcriptState.value = ""
            itemsState.value = emptyList()
            voiceFileState.value?.delete()
            voiceFileState.value = null
            updateDuration(0, durationState)
        }
        onResult(text)
    }

    /**
     * Sends payloadJson through the session, first adding the recorded voice when this is a plain
     * new message. sendingState becomes true only for a cached or voice-skipping send, so false
     * and false give false. The session is marked streaming for the whole call. The finally block
     * turns streaming off and clears responseJson unless a draft remains, even when reading the
     * file or sending throws.
     */
    @JvmStatic
    suspend fun uploadVoiceMessage(
        session: ChatConversation,
        responseJson: MutableState<String>,
        sendingState: MutableState<Boolean>,
        voiceFileState: MutableState<File?>,
        durationState: MutableIntState,
        appendSegment: (String) -> Unit,
        resultState: MutableState<*>,
        messageState: MutableState<*>,
        pendingState: MutableState<*>,
        payloadJson: JSONObject,
        hasCache: Boolean = false,
        skipVoice: Boolean = false
    ) {
        // responseJson takes the payload text before the voice field is added below, so it never
        // contains the audio data.
        responseJson.value = payloadJson.toString()
        sendingState.value = hasCache || skipVoice
        session.setStreaming(true)
        try {
            // The recorded voice is attached only to a plain new message.
            if (!hasCache && !skipVoice) {
            val file = voiceFileState.value
            if (file != null) {
                // The file is read on Dispatchers.IO and put into payloadJson under "voice", with
                // format m4a and durationMs from durationState. payloadJson is changed in place,
                // so the caller's object gains the field too.
                val voiceData: String = withContext(Dispatchers.IO, readVoiceData(file))
                payloadJson.put(
                    "voice",
                    JSONObject().put("data", voiceData).put("format", "m4a").put("durationMs", durationState.intValue)
                )
            }
        }

        val handler = SearchFilterHandler(
            hasCache,
            skipVoice,
            appendSegment,
            resultState,
            messageState,
            pendingState,
            voiceFileState,
            durationState
        )
        // handler runs only after sendMessage returns normally; if sending throws, handler("")
        // never runs, so the composer is not emptied and the recording stays.
        session.sendMessage(payloadJson, { it }, hasCache)
        // Once the reply is in, the composer is emptied and the sent recording let go.
        handler("")
        } finally {
        if (!session.hasDraft()) {
            responseJson.value = ""
        }
        session.setStreaming(false)
        }
    }

    /**
     * Stops recorder and takes the returned file and its duration into the composer states. With
     * VOICE_METHOD_SERVER, the file and duration are stored, recordingState is set to true and
     * VoiceTranscriber is launched through launchRecording, which skips the size check. Otherwise
     * a file over the limit is deleted with an error, and a smaller one replaces the previous file
     * after deleting it. Any exception, including one from stop(), clears processingState and
     * reports a message.
     */
    @JvmStatic
    fun handleRecordedFile(
        session: ChatConversation,
        recorder: VoiceRecorder,
        processingState: MutableState<Boolean>,
        voiceMethodState: MutableState<String>,
        metaJson: MutableState<File?>,
        recordingState: MutableState<Boolean>,
        savedFlag: MutableState<String>,
        cseIsStarted: MutableState<Boolean>,
        durationMs: MutableIntState,
        scope: CoroutineScope,
        rpc: RpcClient
    ) {
        try {
            val cached = recorder.stop()
            val f: File = cached.first
            val dur: Int = cached.second
            // processingState is cleared straight after stop(), and again in the catch, so every
            // exit leaves it false.
            processingState.value = false
            if (voiceMethodState.value == "VOICE_METHOD_SERVER") {
                metaJson.value = f
                updateDuration(dur, durationMs)
                setRecording(recordingState, true)
                launchRecording(scope, session, cseIsStarted, VoiceTranscriber(rpc, f, dur, session, savedFlag, metaJson, durationMs, recordingState))
                return
            }
            // The limit is 4 × 1024 × 1024 = 4,194,304 bytes; a file of exactly that size is
            // accepted, and one byte more is rejected.
            if (f.length() > 4L * 1024L * 1024L) {
                f.delete()
                session.setError("فایل صدا از ۴ مگابایت بزرگ\u200cتر است.")
                return
            }
            metaJson.value?.delete()
            metaJson.value = f
            updateDuration(dur, durationMs)
        } catch (e: Exception) {
            processingState.value = false
            session.setError(e.message ?: "ضبط بسیار کوتاه بود یا ذخیره نشد.")
        }
    }

    @JvmStatic
    fun setSending(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    /**
     * Writes the duration in milliseconds; both recording paths and onRecordingFinished's reset to
     * 0 go through it.
     */
    fun updateDuration(dur: Int, state: MutableIntState) { state.intValue = dur }
    fun setRecording(state: MutableState<Boolean>, value: Boolean) { state.value = value }

    // Voice-recording state reads of the chat screen.
    @JvmStatic
    fun getPosition(state: MutableIntState): Int = state.intValue
    @JvmStatic
    fun getItemList(state: MutableState<List<Any>>): List<Any> = state.value
    @JvmStatic
    fun getTitleText(state: MutableState<String>): String = state.value
    @JvmStatic
    fun isVoiceSending(state: MutableState<Boolean>): Boolean = state.value
    @JvmStatic
    fun getMessageText(state: MutableState<String>): String = state.value
    @JvmStatic
    fun getDuration(state: MutableIntState): Int = state.intValue
    @JvmStatic
    fun isPlayerReady(state: MutableState<Boolean>): Boolean = state.value
    @JvmStatic
    fun isVoiceMode(state: MutableState<Boolean>): Boolean = state.value
    @JvmStatic
    fun isRecording(state: MutableState<Boolean>): Boolean = state.value
    @JvmStatic
    fun isStreaming(state: MutableState<Boolean>): Boolean = state.value
    @JvmStatic
    fun getPayloadJson(state: MutableState<JSONObject>): JSONObject = state.value
    @JvmStatic
    fun getResponseJson(state: MutableState<JSONObject>): JSONObject = state.value
    @JvmStatic
    fun getMetaJson(state: MutableState<JSONObject>): JSONObject = state.value
    @JvmStatic
    fun getRequestJson(state: MutableState<JSONObject>): JSONObject = state.value

    // An answer (AssistantUtils.4)
    // A single assistant message: optional "thought for N seconds" header (tap to expand the
    // reasoning), then the Markdown body, citation chips, an artifact card, the response status,
    // and copy / regenerate / speak / feedback actions.
    @JvmStatic
    @Composable
    fun render(
        message: JSONObject,
        streaming: Boolean,
        canRegenerate: Boolean,
        copied: Boolean,
        onCopy: () -> Unit,
        onRegenerate: () -> Unit,
        feedback: String?,
        onFeedback: (String) -> Unit,
        speaking: Boolean?,
        onSpeak: () -> Unit,
        onOpenArtifact: (JSONObject) -> Unit,
        onCitation: (JSONObject) -> Unit,
        onAutoRetry: suspend () -> Boolean
    ) {
        val colors = currentColorScheme()
        // These three states are plain remember state, so they reset whenever this answer leaves
        // composition and comes back.
        var reasoningExpanded by remember { mutableStateOf(false) }
        var autoRetryStarted by remember { mutableStateOf(false) }
        var autoRetryAttempts by remember { mutableIntStateOf(0) }
        val reasoning = message.optString("reasoning")
        val hasReasoning = reasoning.isNotEmpty() || message.optBoolean("hasReasoning")
        val content = message.optString("content")
        val messageId = message.optString("id")
        // The counter is created again for each message id and starts from reasoningMs in whole
        // seconds, never below 0: 2500 gives 2, and a missing or negative value gives 0.
        val durationSeconds = remember(messageId) {
            mutableLongStateOf(max(0L, message.optLong("reasoningMs") / 1000))
        }
        // Counts the thinking time up while the reply is still streaming without content.
        LaunchedEffect(streaming, content.isEmpty(), message.optString("id")) {
            // The loop's condition is fixed at launch, so the loop ends only when a key change
            // (streaming, content emptiness or id) cancels the effect. Each pass adds one second
            // after a one-second delay, so the count only approximates the elapsed time.
            while (streaming && content.isEmpty()) {
                delay(1_000)
                durationSeconds.longValue += 1
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (hasReasoning) {
                Column {
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { reasoningExpanded = !reasoningExpanded }
                            .heightIn(min = 36.dp)
                            .padding(horizontal = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(ModelIcons.Thinking.value, null, modifier = Modifier.size(16.dp), tint = colors.textMuted)
                        // While streaming with no content, the running count shows; afterwards at
                        // least 1 is shown, so reasoningMs 0 reads as one second.
                        Text(
                            if (streaming && content.isEmpty()) "در حال فکر کردن… ${DateFormatter.formatNumber(durationSeconds.longValue)} ثانیه"
                            else "${DateFormatter.formatNumber(max(1L, durationSeconds.longValue))} ثانیه فکر کرد",
                            color = colors.textMuted,
                            style = AppTypography.caption
                        )
                        Icon(
                            ModelIcons.ExpandMore,
                            null,
                            modifier = Modifier.size(16.dp).rotate(if (reasoningExpanded) 180f else 0f),
                            tint = colors.textMuted
                        )
                    }
                    // With the block open, no reasoning text and streaming over, onAutoRetry is
                    // asked for the reasoning. The effect, keyed on autoRetryAttempts, first
                    // clears autoRetryStarted to show the spinner. It sets the flag only when
                    // onAutoRetry returns false, swapping the spinner for a failure note and a
                    // retry link. The link bumps autoRetryAttempts, which relaunches the effect. A
                    // true result leaves the spinner until this branch is left.
                    if (reasoningExpanded && reasoning.isEmpty() && !streaming) {
                        LaunchedEffect(autoRetryAttempts) {
                            autoRetryStarted = false
                            autoRetryStarted = !onAutoRetry()
                        }
                        Row(
                            modifier = Modifier
                                .padding(top = 4.dp)
                                // Vertical rule along the start edge of the reasoning block.
                                .drawBehind {
                                    drawLine(colors.outline, Offset(0f, 0f), Offset(0f, size.height), 2.dp.toPx())
                                }
                                .padding(start = 12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (autoRetryStarted) {
                                Text("استدلال خوانده نشد. ", color = colors.textMuted, style = AppTypography.caption)
                                // remember with no keys keeps one lambda across recompositions; it
                                // writes through the delegated state, so each tap still adds one
                                // to the current count.
                                TextLinkButton("تلاش دوباره", remember { { autoRetryAttempts += 1 } })
                            } else {
                                LoadingIndicator()
                            }
                        }
                    } else if (reasoningExpanded) {
                        Text(
                            reasoning,
                            modifier = Modifier
                                .padding(top = 4.dp)
                                .drawBehind {
                                    drawLine(colors.outline, Offset(0f, 0f), Offset(0f, size.height), 2.dp.toPx())
                                }
                                .padding(start = 12.dp),
                            color = colors.textPrimary,
                            style = AppTypography.caption
                        )
                    }
                }
            }
            if (content.isNotEmpty()) {
                val uriHandler = LocalUriHandler.current
                val conversationId = message.optString("conversationId")
                // The share action exists only when the message has a conversationId. It opens
                // that conversation's share link (ShareLinkAction kind 0).
                val onOpenConversation: (() -> Unit)? = if (conversationId.isEmpty()) {
                    null
                } else {
                    // The action is rebuilt only when uriHandler or conversationId changes.
                    @Suppress("UNCHECKED_CAST")
                    remember(uriHandler, conversationId) { ShareLinkAction(uriHandler, conversationId) as () -> Unit }
                }
                renderMarkdown(content, onShare = onOpenConversation)
            }
            // Each citation becomes a 320dp pill showing its marker in brackets and a title that
            // falls back to the domain, then to a document-page label. The page defaults to 1, so
            // a citation with a blank title and domain and no page reads as page 1. A stale
            // citation gets a suffix, and a missing marker shows as 0.
            parseJsonObjects(message.optJSONArray("citations")).forEach { citation ->
                Row(
                    modifier = Modifier
                        .width(320.dp)
                        .clip(CircleShape)
                        .background(colors.surfaceVariant)
                        .clickable { onCitation(citation) }
                        .heightIn(min = 36.dp)
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "[${DateFormatter.formatNumber(citation.optInt("marker"))}]",
                        color = colors.textMuted,
                        style = AppTypography.body
                    )
                    Text(
                        citation.optString("title")
                            .ifBlank {
                                citation.optString("domain").ifBlank { "سند، صفحهٔ ${DateFormatter.formatNumber(citation.optInt("page", 1))}" }
                            } + if (citation.optBoolean("stale")) " (قدیمی)" else "",
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTypography.body
                    )
                }
            }
            // The artifact card appears for any non-empty artifactId, and a tap hands the whole
            // message to onOpenArtifact.
            if (message.optString("artifactId").isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(colors.surface)
                        .border(1.dp, colors.outline, CircleShape)
                        .clickable { onOpenArtifact(message) }
                        .heightIn(min = 36.dp)
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(ModelIcons.Document, null, modifier = Modifier.size(14.dp), tint = colors.primary)
                    Text("مشاهدهٔ سند", color = colors.primary, style = AppTypography.label)
                }
            }
            // The status line is composed in every state, with streaming passed as its isLast
            // argument.
            renderResponseStatus(message, streaming)
            if (!streaming) {
                // The sponsored link appears only after streaming ends and only when
                // extractSponsored returns non-null.
                extractSponsored(message)?.let { link ->
                    SponsoredAd(link)
                }
            }
            // The action row appears only once streaming is over and there is content or
            // regeneration is allowed, so an empty answer still gets the regenerate button when
            // canRegenerate is true.
            if (!streaming && (content.isNotEmpty() || canRegenerate)) {
                Row(
                    modifier = Modifier.offset(x = (-8).dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (content.isNotEmpty()) IconWithLabel(
                        if (copied) ModelIcons.Check else ModelIcons.ContentCopy,
                        if (copied) "کپی شد" else "کپی پاسخ",
                        onCopy
                    )
                    if (canRegenerate) IconWithLabel(ModelIcons.Refresh, "تولید دوباره", onRegenerate)
                    // speaking null hides the speak button; true shows a stop icon in accent, and
                    // false shows the speaker.
                    if (speaking != null && content.isNotEmpty()) {
                        IconWithLabel(
                            if (speaking) ModelIcons.Stop else ModelIcons.VolumeUp,
                            if (speaking) "توقف خواندن" else "خواندن با صدا",
                            onSpeak,
                            tint = if (speaking) colors.accent else null
                        )
                    }
                    // A null feedback hides both thumbs, while any other value shows them with
                    // accent only on the matching choice, so "" shows both plain.
                    // remember(onFeedback) keeps both lambdas the same until onFeedback changes.
                    if (feedback != null) {
                        IconWithLabel(
                            ModelIcons.ThumbUp,
                            "پاسخ خوب",
                            remember(onFeedback) { { onFeedback("FEEDBACK_GOOD") } },
                            tint = if (feedback == "FEEDBACK_GOOD") colors.accent else null
                        )
                        IconWithLabel(
                            ModelIcons.ThumbDown,
                            "پاسخ بد",
                            remember(onFeedback) { { onFeedback("FEEDBACK_BAD") } },
                            tint = if (feedback == "FEEDBACK_BAD") colors.accent else null
                        )
                    }
                }
            }
        }
    }

    // The message rows' calls in compiled form (ChatMessageContent passes its Composer by hand).
    /** The static list the compiled message rows read on entry, as others read writingPrompts. */
    val sharedItems get() = writingPrompts

    /** [renderMessage], the bubble's width in dp as a Float and a missing titles map as none. */
    @JvmStatic
    fun renderMessage(
        status: MemoryStatus, onRememberClick: () -> Unit, showEditAction: Boolean, isEditing: Boolean, onEditClick: () -> Unit,
        onPrimaryAction: () -> Unit, onTextChange: (Any?) -> Unit, message: JSONObject, rpc: RpcClient, maxWidth: Float,
        documentTitles: Map<*, *>?, onDocumentClick: (Any?) -> Unit, onImageClick: (Any?) -> Unit, composer: Composer, changed: Int, changed1: Int,
    ) = composeIn(composer) {
        // maxWidth arrives as a plain Float and becomes dp. A null documentTitles becomes an empty
        // map, so every document chip gets the generic title. The cast to Map<String, String> is
        // unchecked, so the map's keys must be the document id strings for any title to be found.
        @Suppress("UNCHECKED_CAST")
        renderMessage(status, onRememberClick, showEditAction, isEditing, onEditClick, onPrimaryAction, onTextChange, message, rpc,
            maxWidth.dp, (documentTitles ?: emptyMap<String, String>()) as Map<String, String>, onDocumentClick, onImageClick)
    }

    /** [render], an answer, with its auto-retry the compiled suspend block it is. */
    fun renderReply(
        message: JSONObject, streaming: Boolean, canRegenerate: Boolean, copied: Boolean, onCopy: () -> Unit, onRegenerate: () -> Unit,
        feedback: String?, onFeedback: (Any?) -> Unit, speaking: Boolean?, onSpeak: () -> Unit, onOpenArtifact: (Any?) -> Unit,
        onCitation: (Any?) -> Unit, onAutoRetry: (Any?) -> Unit, composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        // onAutoRetry is cast unchecked to a suspend function returning Boolean, so the value
        // passed must really be one. The callbacks typed (Any?) -> Unit fit the narrower callback
        // types that render expects, because their parameter type is wider.
        @Suppress("UNCHECKED_CAST")
        render(message, streaming, canRegenerate, copied, onCopy, onRegenerate, feedback, onFeedback, speaking, onSpeak, onOpenArtifact,
            onCitation, onAutoRetry as suspend () -> Boolean)
    }

    /** An answer's title line (DispatchCallback kind 0): [text] in the title style and the foreground colour. */
    @JvmStatic
    @Composable
    fun TitleText(text: String) = Text(text, color = LocalAppColors.current.foreground, style = AppTypography.title)
}
