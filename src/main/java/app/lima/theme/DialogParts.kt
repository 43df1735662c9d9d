package app.lima.theme

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.coroutines.delay

/** The kit's button under the parameter names some dialogs use (kind for variant). */
@Composable
fun LimaButton(onClick: () -> Unit, text: String, kind: ButtonVariant = ButtonVariant.Primary, size: ButtonSize = ButtonSize.Md, enabled: Boolean = true, loading: Boolean = false, icon: androidx.compose.ui.graphics.vector.ImageVector? = null) {
    AppButton(onClick = onClick, text = text, variant = kind, size = size, enabled = enabled, loading = loading, icon = icon)
}

/** A value under its muted label. */
@Composable
fun InfoRow(label: String, value: String, modifier: Modifier? = null) {
    Column(modifier ?: Modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(label, color = LimaColors.current.mutedForeground, style = AppTypography.caption)
        Text(value, style = AppTypography.body)
    }
}

/** A spinner centred across the width, while content loads. */
@Composable
fun LoadingBox(modifier: Modifier?) {
    Box((modifier ?: Modifier).fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
        Spinner(size = 24.dp)
    }
}

/** The scroll state of a column drawn with [withScrollbar]. */
@Composable
fun rememberScrollbarState(): ScrollState = rememberScrollState()

/** Scrolls vertically with [state] and draws a thin thumb at the end edge while the content overflows. */
@Composable
fun Modifier.withScrollbar(state: ScrollState): Modifier {
    val color = LimaColors.current.scrollbar
    return drawWithContent {
        drawContent()
        val total = size.height + state.maxValue
        if (state.maxValue > 0 && total > 0f) {
            val thumb = size.height * size.height / total
            val top = (size.height - thumb) * state.value / state.maxValue
            drawRoundRect(color, Offset(size.width - 4.dp.toPx(), top), Size(3.dp.toPx(), thumb), CornerRadius(2.dp.toPx()))
        }
    }.verticalScroll(state)
}

/** [ErrorState] for callers whose retry returns a value (a counter bumped in place). */
@Composable
fun ErrorText(message: String, onRetry: (() -> Any?)? = null) {
    ErrorState(message, onRetry = onRetry?.let { retry -> { retry() } })
}

/** A line of text under the chat's composer: an error in the danger colour, or with another [icon] a plain note; in [style]. */
@Composable
fun ErrorText(message: String, modifier: Modifier, icon: ImageVector = Icons.Filled.Warning, style: TextStyle = AppTypography.caption) {
    val colors = LimaColors.current
    val color = if (icon == Icons.Filled.Warning) colors.destructive else colors.mutedForeground
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(14.dp), tint = color)
        Text(message, style = style, color = color)
    }
}

/** A notice above the chat's composer. */
@Composable
fun InfoBanner(text: String, modifier: Modifier = Modifier) {
    Text(
        text, modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(LimaColors.current.brandSoft).padding(horizontal = 12.dp, vertical = 8.dp),
        style = AppTypography.bodySmall, color = LimaColors.current.secondaryForeground,
    )
}

/** The time left of [millis], counted down each second as m:ss in Persian digits. */
@Composable
fun TimerText(millis: Long) {
    var left by remember(millis) { mutableLongStateOf(millis) }
    LaunchedEffect(millis) {
        while (left > 0) {
            delay(1_000)
            left = (left - 1_000).coerceAtLeast(0)
        }
    }
    val seconds = (left + 999) / 1_000
    Text(persianDigits("%d:%02d".format(seconds / 60, seconds % 60)), style = AppTypography.caption, color = LimaColors.current.mutedForeground)
}
