// Bridge: Compose UI layout (androidx.compose.ui.layout) under the renamed names the code calls it by (package x0); each hands on to the real API.
package x0

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

/**
 * Values of r_2 go to F and W_2.e. F packs width 3 and height 5 as 0x0000000300000005.
 */
typealias r_2 = LayoutCoordinates

/** LayoutCoordinates.size as IntSize packs it: width in the high 32 bits, height in the low 32. */
fun LayoutCoordinates.F(): Long = (size.width.toLong() shl 32) or (size.height.toLong() and 0xffffffffL)

/** LayoutCoordinatesKt: e is boundsInWindow. */
object W_2 {
    // The rectangle is in window pixels and clipped to the parents and the window, so a partly
    // hidden node reports only its visible part.
    @JvmStatic fun e(coordinates: LayoutCoordinates): Rect = coordinates.boundsInWindow()
}

/** MeasurePolicy under its renamed name (the table's GridMeasurePolicy). */
typealias G_2 = androidx.compose.ui.layout.MeasurePolicy
