package app.ui.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import app.lima.theme.AppTypography
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.lima.theme.LocalLimaColors
import app.lima.theme.AppChip
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import app.content.PickableModel

/** The rounded muted surface that code blocks and pickers sit on. */
object ModelPickerComponents {
    @JvmStatic
    fun surface(modifier: Modifier, color: Color): Modifier = modifier.clip(RoundedCornerShape(8.dp)).background(color)

    /** The surface's colour, read in compiled form from the palette of the screen. */
    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    @JvmStatic
    fun surfaceColor(composer: Composer): Color = composer.consume(LocalLimaColors).muted

    /** A small text button with an icon before its label. */
    @Composable
    fun IconLabelButton(icon: ImageVector, label: String, onClick: () -> Unit, enabled: Boolean = true) {
        TextButton(onClick = onClick, enabled = enabled) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
                Text(label, style = AppTypography.label)
            }
        }
    }

    /** One chip per option, the [selected] one marked; a chip's text is [optionLabel] of its option. */
    @Composable
    fun OptionPicker(options: List<String>, selected: String, onSelect: (String) -> Unit, optionLabel: (String) -> Any? = { it }) {
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            options.forEach { option -> AppChip(optionLabel(option).toString(), option == selected) { onSelect(option) } }
        }
    }

    /** One model in a picker: its name and vendor, marked when [selected]; a locked model shows so. */
    @JvmStatic
    @Composable
    @JvmName("PickableItem")
    internal fun PickableItem(model: PickableModel, selected: Boolean, onClick: () -> Unit) {
        val colors = LocalLimaColors.current
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(if (selected) colors.brandSoft else Color.Transparent)
                .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            Text(model.name, style = AppTypography.label, color = if (selected) colors.primary else colors.foreground)
            val detail = listOf(model.vendor, model.about).filter { it.isNotBlank() }.joinToString(" · ")
            if (detail.isNotEmpty() || model.locked) {
                Text(if (model.locked) "$detail 🔒".trim() else detail, style = AppTypography.caption, color = colors.mutedForeground)
            }
        }
    }

    /** A full-width slot that a form field sits in. */
    @JvmStatic
    @Composable
    fun ContentSlot(content: @Composable () -> Any?) {
        Column(Modifier.fillMaxWidth()) { content() }
    }
}
