// Bridge: foundation's background, clickable and border modifiers under the renamed holders a_2 and r.s_2.
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role

/**
 * b passes color and shape on to background. e reads mask to restore clickable's defaults: value 4
 * drops indication to null, 8 forces enabled to true and 16 drops role to null. Example: mask 12
 * gives no indication and enabled true, and keeps role.
 */
object a_2 {
    /** background(color, shape) */
    @JvmStatic fun b(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)

    /** clickable(interactionSource, indication, enabled, role, onClick) in its default-mask form (bit 2 indication, 3 enabled, 4 role at their defaults). */
    @JvmStatic fun e(modifier: Modifier, source: MutableInteractionSource?, indication: Indication?, enabled: Boolean, role: Role?, onClick: () -> Unit, mask: Int): Modifier =
        modifier.clickable(source, if (mask and 4 != 0) null else indication, enabled = mask and 8 != 0 || enabled, role = if (mask and 16 != 0) null else role, onClick = onClick)
}
