@file:JvmName("AssistantUiKt")
@file:JvmMultifileClass

// Moved verbatim from AssistantUi.kt (same facade class AssistantUiKt), so the avatar and the palette
// build without the rest of that file.
package app.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The curated assistant color palette (`color -> swatch background`). */
val colorPalette = linkedMapOf(
    "violet" to Color(0xFFEDE9FE),
    "blue" to Color(0xFFE0F2FE),
    "teal" to Color(0xFFCCFBF1),
    "green" to Color(0xFFD1FAE5),
    "amber" to Color(0xFFFEF3C7),
    "orange" to Color(0xFFFFEDD5),
    "rose" to Color(0xFFFFE4E6),
    "slate" to Color(0xFFE2E8F0),
)

/* --------------------------- Avatar --------------------------- */

/** Emoji badge on the assistant's palette color; unknown colors fall back to violet. */
@Composable
fun assistantAvatar(emoji: String, color: String, size: Int) {
    // Corner radius and emoji size scale with the avatar: at 48 the radius is 16dp and the emoji
    // 24sp; at 72 they are 24dp and 36sp.
    Box(
        modifier = Modifier
            .size(size.dp)
            .clip(RoundedCornerShape((size / 3).dp))
            .background(colorPalette[color] ?: colorPalette.getValue("violet")),
        contentAlignment = Alignment.Center,
    ) {
        // An empty emoji falls back to the sparkle so the badge is never blank.
        Text(if (emoji.isEmpty()) "✨" else emoji, fontSize = (size / 2).sp)
    }
}
