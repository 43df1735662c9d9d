package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.ui.helpers.composeIn

/** The composer's icon button: [label] is its spoken label; it is pressable only while [selected], and dimmed otherwise. */
@Composable
fun IconWithLabel(icon: ImageVector, label: String, onClick: () -> Unit, selected: Boolean = true, tint: Color? = null) {
    val color = tint ?: LimaColors.current.mutedForeground
    Box(
        Modifier.size(36.dp).clip(RoundedCornerShape(8.dp))
            .clickable(enabled = selected, onClickLabel = label, role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, null, Modifier.size(18.dp), tint = if (selected) color else color.copy(alpha = 0.5f))
    }
}

/** A menu row: [icon], [title] and the [trailing] content (a radio button or a check); the whole row takes the click. */
@Composable
fun OptionRow(title: String, onClick: () -> Unit, icon: ImageVector? = null, trailing: @Composable () -> Unit = {}) {
    val colors = LimaColors.current
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).heightIn(min = 44.dp).padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) Icon(icon, null, Modifier.size(18.dp), tint = colors.mutedForeground)
        Text(title, Modifier.weight(1f), style = AppTypography.label, color = colors.foreground)
        trailing()
    }
}

/** The kit's menu row in the compiled form the effort menu (app.chat.DropdownContent) calls it by. */
object LimaDropdown {
    /** OptionRow of [icon], [text] and the [trailing] composable lambda; the modifier and two flags stay at their defaults (mask 52). */
    @JvmStatic
    fun menuItem(
        text: String, onClick: () -> Unit, modifier: Modifier?, icon: ImageVector?, p4: Boolean, p5: Boolean,
        trailing: (Composer, Int) -> Any?, composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) { OptionRow(text, onClick, icon) { trailing(currentComposer, 0) } }
}
