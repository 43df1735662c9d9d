package app.lima.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/** One row of a menu: [icon] and [text]; [danger] colours both in the danger colour. */
@Composable
fun MenuItem(text: String, onClick: () -> Unit, icon: ImageVector? = null, danger: Boolean = false) {
    val colors = LimaColors.current
    val tint = if (danger) colors.destructive else colors.foreground
    DropdownMenuItem(
        text = { Text(text, style = AppTypography.label, color = tint) },
        onClick = onClick,
        leadingIcon = icon?.let { { Icon(it, contentDescription = null, tint = tint) } },
    )
}

/** A selectable chip: filled in the brand's soft colour while [selected], with an optional leading [icon]. */
@Composable
fun AppChip(text: String, selected: Boolean, icon: ImageVector? = null, onClick: () -> Unit) {
    val colors = LimaColors.current
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(text, style = AppTypography.caption) },
        leadingIcon = icon?.let { { Icon(it, contentDescription = null, modifier = Modifier.size(16.dp)) } },
        colors = FilterChipDefaults.filterChipColors(
            labelColor = colors.foreground,
            selectedContainerColor = colors.brandSoft,
            selectedLabelColor = colors.primary,
        ),
        border = BorderStroke(1.dp, if (selected) colors.primary else colors.border),
    )
}

/** Lays [content] out left to right inside the right-to-left screens (numbers, phone numbers, amounts). */
@Composable
fun LtrContent(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr, content = content)
}

/** Source code in a monospaced face on a muted rounded panel, left to right. */
@Composable
fun CodeText(code: String) {
    val colors = LimaColors.current
    LtrContent {
        Text(
            code,
            modifier = Modifier.fillMaxWidth().background(colors.surfaceVariant, RoundedCornerShape(8.dp)).padding(12.dp),
            style = AppTypography.bodySmall.copy(fontFamily = FontFamily.Monospace),
            color = colors.foreground,
        )
    }
}
