// Bridge: foundation-layout's size and padding modifiers under the renamed holders d_2 and a_2.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Number arguments go through toFloat, so an Int 48 and a Double 48.0 both give 48.dp. b and c are
 * built once when d_2 loads and are shared by every caller. In g, mask 1 gives
 * heightIn(Unspecified, max.dp), so only the upper bound applies. Mask 3 leaves both bounds
 * unspecified, so height is not constrained.
 */
object d_2 {
    /** width(width dp) */
    @JvmStatic fun m(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)
    /** fillMaxHeight() */
    @JvmField val b: Modifier = Modifier.fillMaxHeight()
    /** fillMaxWidth(fraction) */
    @JvmStatic fun c(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)
    /** widthIn(max = maxWidth dp) */
    @JvmStatic fun n(modifier: Modifier, maxWidth: Number): Modifier = modifier.widthIn(max = maxWidth.toFloat().dp)
    /** fillMaxSize() (FillWholeMaxSize) */
    @JvmField val c: Modifier = Modifier.fillMaxSize()
    /** size(size dp) */
    @JvmStatic fun j(modifier: Modifier, size: Number): Modifier = modifier.size(size.toFloat().dp)
    /** height(height dp) */
    @JvmStatic fun e(modifier: Modifier, height: Number): Modifier = modifier.height(height.toFloat().dp)
    /** heightIn(min, max) in dp in its default-mask form: bit 0 leaves min, bit 1 max unspecified */
    @JvmStatic fun g(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier =
        modifier.heightIn(if (mask and 1 != 0) androidx.compose.ui.unit.Dp.Unspecified else min.dp, if (mask and 2 != 0) androidx.compose.ui.unit.Dp.Unspecified else max.dp)
}

/**
 * Example for j: mask 1 with 16 and 8 pads 0dp on the left and right and 8dp on the top and
 * bottom. Mask 0 uses both given values. i and h convert their Number arguments through toFloat,
 * as d_2 does.
 */
object a_2 {
    /** padding(horizontal, vertical) in dp */
    @JvmStatic fun i(modifier: Modifier, horizontal: Number, vertical: Number): Modifier =
        modifier.padding(horizontal = horizontal.toFloat().dp, vertical = vertical.toFloat().dp)
    /** padding(horizontal, vertical) in dp in its default-mask form: bit 0 leaves horizontal, bit 1 vertical at 0 */
    @JvmStatic fun j(modifier: Modifier, horizontal: Number, vertical: Number, mask: Int): Modifier =
        modifier.padding(horizontal = if (mask and 1 != 0) 0.dp else horizontal.toFloat().dp, vertical = if (mask and 2 != 0) 0.dp else vertical.toFloat().dp)
    /** padding(all) in dp */
    @JvmStatic fun h(modifier: Modifier, all: Number): Modifier = modifier.padding(all.toFloat().dp)
}

