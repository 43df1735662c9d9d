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

}
