package app.chat

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.AppTypography
import app.auth.LocalAppColors
import app.components.AuthButton
import app.content.ModelIcons
import app.content.AppIcons
import org.json.JSONObject

object AssistantUtils {
    /** Badge colors by name. */
    val colorPalette: Map<String, Color>

    /**
     * Clicks are ignored while enabled is false; the icon still draws at full tint.
     */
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
        var count = 0
        // Each present part adds one, so the result is always between 0 and 3.
        if (responseJson.value != null) count++
        if (items.value.isNotEmpty()) count++
        if (session.nextPageToken.isNotEmpty()) count++
        return count
    }

    /** Walks the context wrappers down to the hosting activity, or null if there is none. */
    fun findActivity(context: Context): Activity? {
        var current = context
        // Stops at the first non-wrapper context, so a plain Context that is not an Activity
        // returns null rather than looping.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            // Moves one wrapper inward; an Activity is itself a ContextWrapper, so the Activity
            // check must come before this step.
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

    @Composable
    fun FileRow(item: JSONObject) {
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

    @Composable
    fun EmojiBadge(item: JSONObject, size: Int) {
        // Unknown color names fall back to "violet".
        val entry = colorPalette[item.optString("color")] ?: colorPalette.getValue("violet")
        Box(
            modifier = Modifier.size(size.dp).clip(RoundedCornerShape((size / 3).dp)).background(entry),
            contentAlignment = Alignment.Center,
        ) {
            val emoji = item.optString("emoji")
            // Emoji size is half the badge size, e.g. a 24 badge gets a 12sp emoji; an empty or
            // missing emoji shows the sparkle instead.
            Text(emoji.ifEmpty { "✨" }, fontSize = (size / 2).sp)
        }
    }

    @Composable
    fun DocumentItem(item: JSONObject, selected: Boolean, onClick: () -> Unit) {
        val c = LocalAppColors.current
        val parseState = item.optString("parseState")
        val isImage = item.optString("type") == "image"
        val state = when {
            // Images show no parse status.
            isImage -> ""
            // Pending and parsing both read as in progress; a failed parse is checked before
            // extract quality, so a failed document never shows the no-text label.
            parseState in listOf("DOCUMENT_PARSE_STATE_PENDING", "DOCUMENT_PARSE_STATE_PARSING") -> " · پردازش…"
            parseState == "DOCUMENT_PARSE_STATE_FAILED" -> " · خطا"
            // Reached only for non-image documents whose parse state is neither pending, parsing
            // nor failed.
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
            Text(
                "${item.optString("filename").ifBlank { "پیوست" }}$state",
                modifier = Modifier.widthIn(max = 150.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.small,
            )
            // The remove button is enabled only while the item is selected; otherwise clicks are
            // ignored.
            AuthButton.IconButton(
                icon = ModelIcons.close,
                contentDescription = "حذف پیوست",
                onClick = onClick,
                size = AppIcons.IconXs,
                enabled = selected,
            )
        }
    }

}
