package app.chat

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.ButtonSize
import app.content.AppIcons
import app.lima.theme.ErrorText
import app.lima.theme.InfoBanner
import app.lima.theme.TimerText
import app.lima.theme.AppTypography
import app.lima.theme.LocalLimaColors as LocalAppColors
import app.ui.convertToPersianLayout
import app.lima.theme.persianDigits as toPersianDigits
import app.ui.typedInEnglishLayout
import app.components.ActionDropdownMenu as AppDropdownMenu
import app.ui.helpers.AuthButton
import app.ui.helpers.AuthButton.IconButton as IconActionButton
import app.ui.helpers.ModelPickerComponents
import app.lima.theme.AppTextButton as TextActionButton
import app.ui.helpers.TextFieldComponents
import org.json.JSONObject
import java.io.File

/**
 * Composer for one chat turn: attachments, voice clip, layout hint, study prompts, text field and
 * action row, followed by an error, a subtitle or the caller's content below. Nearly every control
 * is disabled when isReadOnly is true, so a read-only composer stays visible but inert.
 */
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
    onItemAction: (action: String) -> Unit,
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
    val colors = LocalAppColors.current
    val context = LocalContext.current
    // Whether a hint to fix text typed with the wrong keyboard layout may be shown
    val answerPlacementAllowEditing = remember {
        // The preference is read once per composition because remember has no keys; a change to
        // layout_fix_mode takes effect only when this item leaves and re-enters composition. A
        // missing key counts as "SUGGEST", so the hint is on by default.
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
        Column(modifier = Modifier.widthIn(max = 768.dp).fillMaxWidth()) {
            if (label != null) {
                InfoBanner(label, Modifier.padding(bottom = 8.dp))
                // The timer is only shown together with a banner, and only for a positive value;
                // zero or negative progress hides it.
                if (progressMs > 0L) TimerText(progressMs)
            }
            // Reconnect button
            if (showResend) {
                Row(modifier = Modifier.padding(bottom = 8.dp)) {
                    AuthButton(onClick = onReconnect, text = "اتصال دوباره", kind = ButtonKind.Outline, size = ButtonSize.Sm)
                }
            }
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
                    Row(
                        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        for (item in items) {
                            // Attachments stay visible in read-only or loading states but cannot
                            // be clicked, so users still see what was attached.
                            DocumentItem(item, !isReadOnly && !isLoading, { onItemClick(item) })
                        }
                    }
                }
                // Recorded voice clip
                if (file != null) {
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
                            // Integer division truncates toward zero, so 1999 ms shows as 1 second
                            // and anything under 1000 ms shows as 0.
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
                        // Replaces the whole text through onTextChange, so the caller's state
                        // stays the single source of the field's value.
                        TextActionButton("تبدیل به فارسی", { onTextChange(convertToPersianLayout(text)) }, style = AppTypography.small)
                    }
                }
                // Study mode prompts
                if (isLearning && !isSending && text.isEmpty() && !isReadOnly) {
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
                    // While sending, the left side keeps only the model-settings control, and only
                    // if a handler was passed. The attach, thinking, study and sources controls
                    // are hidden.
                    if (isSending) {
                        if (onEditModel != null) ModelPickerComponents(icon = AppIcons.Edit, label = "تنظیمات مدل", onClick = onEditModel, enabled = !isReadOnly)
                    } else {
                        if (showPreview) ModelPickerComponents(icon = AppIcons.Attach, label = "پیوست", onClick = onPreview, enabled = !isReadOnly && !isLoading && !isEnd)
                        Box {
                            showThinkingModeLabel(indexSlot, isPlaying, !isReadOnly, onFooter)
                            // The menu's open state is owned by the caller through enabledFlag,
                            // and dismissing it calls onSend. The thoughts menu below keeps its
                            // open state locally instead.
                            AppDropdownMenu(expanded = enabledFlag, onDismissRequest = onSend) {
                                ThinkingModeMenu(indexSlot, onSend, onItemAction, colors, isPlaying, onRetryClick)
                            }
                        }
                        // With no thoughts listed, a single toggle button is shown instead of a
                        // menu. It is disabled while isThinking, when the label says the model
                        // always thinks and so there is nothing to toggle.
                        if (thoughts.isEmpty()) {
                            ModelPickerComponents(
                                icon = AppIcons.Think,
                                label = if (isThinking) "این مدل همیشه فکر می\u200cکند" else "فکر عمیق",
                                onClick = onSettings,
                                enabled = !isReadOnly && !isThinking,
                                iconTint = if (showThinking) colors.accent else null,
                            )
                        } else {
                            // Local open state for the thoughts menu. It exists only in this
                            // branch, so it is dropped and reset to closed whenever thoughts
                            // becomes empty and this branch leaves composition.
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
                            ModelPickerComponents(icon = AppIcons.Sources, label = "پاسخ از سندهای من", onClick = onSourcesClick, enabled = !isReadOnly, iconTint = if (isStarred) colors.accent else null)
                        }
                    }
                    // Takes the remaining width and packs its children to the end, so voice, model
                    // and send controls sit at the trailing edge whatever the left side holds.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.End),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Voice input
                        if (showEnd && !isSending) ModelPickerComponents(icon = if (isEnd) AppIcons.Stop else AppIcons.Mic, label = if (isEnd) "پایان ضبط" else "صدا", onClick = onVoiceClick, enabled = !isReadOnly && !isLoading, iconTint = if (isEnd) colors.danger else null)

                        // Weight with fill = false lets a long model label shrink rather than push
                        // the send control out of the row.
                        ModelItem(modelJson, index, !isReadOnly && !isEnd, onModelClick, Modifier.weight(1f, fill = false))
                        // The empty-state control replaces the chat bubble only when nothing could
                        // be sent: no text, no attachments, no voice file, not sending, not
                        // read-only and not in the isEnd state. Any one of these switches back to
                        // showChatBubble.
                        if (onEmptyStateClick != null && !isSending && !isReadOnly && !isEnd && text.isEmpty() && items.isEmpty() && file == null) {
                            ThinkingToggle(!isLoading, onEmptyStateClick)
                        } else {
                            // The first argument is true only for a read-only composer that is not
                            // sending, so while sending the bubble gets false even if isReadOnly
                            // is set.
                            showChatBubble(isReadOnly && !isSending, showBadge, showFooter, onPrimaryAction, onSecondaryAction)
                        }
                    }
                }
            }
            // Only one of these shows at a time: an error wins over the subtitle, and the caller's
            // content appears only when both are absent. Subtitle uses the same ErrorText with an
            // info icon rather than the error styling.
            if (errorMessage != null) {
                ErrorText(errorMessage, Modifier.padding(top = 4.dp))
            } else if (subtitle.isNotEmpty()) {
                ErrorText(subtitle, Modifier.padding(top = 4.dp), AppIcons.Info)
            } else {
                content()
            }
            // Each extra is drawn twice, once as a plain chip and once as a clickable text button
            // with the same text.
            if (showDivider) {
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
