/*
 * Renders the body of a memory-notes card in Compose from a JSON settings object. When settings is
 * null it hands readOnly, title and a retry callback to d_2.i and stops. Otherwise it shows an
 * on/off switch, an editor for a new note, the saved notes with edit and delete links, a clear-all
 * link and an optional error line. The caller owns textState, editText and editing, and this card
 * only writes them. Every add, delete, toggle and clear action goes back out through a callback.
 */
package app.consent

import app.content.AppIcons
import app.lima.theme.LimaButton as AuthButton
import app.support.ui.Editor
import app.lima.theme.ErrorText
import app.support.ui.LimaSwitch
import app.lima.theme.AppDivider as ListDivider
import app.lima.theme.AppTextButton as TextLinkButton
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors as LocalLimaColors
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import org.json.JSONObject

// Content placed inside the memory section card.
@Composable
fun ColumnScope.MemorySectionCard(
    settings: JSONObject?,
    readOnly: Boolean,
    title: String?,
    onToggle: () -> Unit,
    onClearAll: () -> Unit,
    onSwitchChange: (Boolean) -> Unit,
    onAdd: (String) -> Unit,
    textState: androidx.compose.runtime.MutableState<String>,
    onDelete: (JSONObject) -> Unit,
    editText: androidx.compose.runtime.MutableState<String>,
    editing: androidx.compose.runtime.MutableState<JSONObject?>
) {
    val mutedStyle = AppTypography.body
    val labelStyle = AppTypography.label
    val textColor = LocalLimaColors.current.muted
    // A delegated read, so the card recomposes as the typed note changes.
    val text by textState

    Text(
        text = "چیزهایی که خودتان می‌خواهید لیما بداند. تا وقتی روشن است، این نکته‌ها در گفتگوها به مدل داده می‌شوند.",
        color = textColor,
        style = mutedStyle
    )

    if (settings == null) {
        // Remembered with onToggle as its key, so the same lambda is reused until onToggle
        // changes; pressing retry calls onToggle.
        val onRetry = remember(onToggle) { { onToggle() } }
        com.bumptech.glide.d_2.i(readOnly, title, onRetry)
        // This early return skips everything below, including the switch, the editor and the error
        // line at the bottom.
        return
    }

    // optBoolean yields false when the key is missing or not a boolean, so such settings show the
    // switch off and the off notice.
    val enabled = settings.optBoolean("enabled")
    val memories: List<JSONObject> = com.bumptech.glide.d_2.O("memories", settings)

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "استفاده از حافظه در گفتگوها", modifier = Modifier.weight(1f), style = mutedStyle)
        // The card never flips enabled itself; it passes the requested value to onSwitchChange and
        // redraws from whatever settings come back.
        LimaSwitch(
            checked = enabled,
            onCheckedChange = onSwitchChange,
            modifier = null,
            enabled = !readOnly
        )
    }

    if (!enabled) {
        Text(
            text = "حافظه خاموش است؛ نکته‌ها نگه داشته می‌شوند ولی به مدل داده نمی‌شوند.",
            color = textColor,
            style = labelStyle
        )
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // Each keystroke writes straight into the caller's textState; the card keeps no copy
            // of the text.
            val onTextChange = remember { { value: String -> textState.value = value } }
            Editor(
                value = text,
                onValueChange = onTextChange,
                label = "نکتهٔ تازه (۱ تا ۵۰۰ نویسه)",
                enabled = !readOnly,
                singleLine = false,
                minLines = 1,
                maxLines = 3,
                minHeight = 44
            )
        }
        // A new note must be non-blank and at most 500 characters.
        val canAdd = !readOnly && !text.isBlank() && text.length <= 500
        // This reads textState.value at click time, so onAdd gets the latest text; the field is
        // not cleared here.
        val onAddClick = remember(onAdd) { { onAdd(textState.value) } }
        // For example, a 500-character note enables the button, while a 501-character note, an
        // all-space note or readOnly leaves it disabled.
        AuthButton(
            onClick = onAddClick,
            text = "افزودن",
            icon = AppIcons.Add,
            enabled = canAdd
        )
    }

    if (memories.isEmpty()) {
        Text(text = "هنوز نکته‌ای در حافظه ثبت نشده است.", color = textColor, style = mutedStyle)
    }

    // A divider precedes every note but the first, so three notes get two dividers.
    memories.forEachIndexed { index, memory ->
        if (index > 0) ListDivider()
        Column(
            modifier = Modifier.padding(vertical = 6.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(text = memory.optString("content"), style = AppTypography.body)
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keyed on memory, so each row's lambda targets its own JSONObject. It fills
                // editText before setting editing, so whoever watches editing sees the text
                // already loaded.
                val onEditClick = remember(memory) {
                    {
                        editText.value = memory.optString("content")
                        editing.value = memory
                    }
                }
                TextLinkButton(
                    text = "ویرایش",
                    onClick = onEditClick,
                    style = labelStyle
                )
                val onDeleteClick = remember(onDelete, memory) { { onDelete(memory) } }
                TextLinkButton(
                    text = "حذف",
                    onClick = onDeleteClick,
                    style = labelStyle
                )
            }
        }
    }

    // Clear-all appears only when there are notes, and it calls onClearAll directly.
    if (memories.isNotEmpty()) {
        TextLinkButton(
            text = "پاک کردن همه",
            onClick = onClearAll,
            style = AppTypography.label
        )
    }

    // A non-null title is shown as the error line below everything else.
    if (title != null) ErrorText(title)
}
