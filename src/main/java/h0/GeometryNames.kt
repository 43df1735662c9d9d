// Bridge: Compose UI geometry (androidx.compose.ui.geometry) members under the renamed names the code calls them by (package h0).
package h0

import androidx.compose.ui.geometry.Rect

/** Rect.height */
fun Rect.c(): Float = height

/** Offset's packed value (its x and y bits in one long, as a boxed Offset holds it: a_3). */
@JvmName("a_3")
fun offsetPacked(offset: Any?): Long = (offset as androidx.compose.ui.geometry.Offset).let {
    (it.x.toRawBits().toLong() shl 32) or (it.y.toRawBits().toLong() and 0xFFFFFFFFL)
}

/** Size's width (d) and height (b) under the renamed holder f_2. */
object f_2 {
    /**
     * d and b take the Size as an argument rather than as a receiver, which matches the static
     * calls of the form f_2.d(size).
     */
    @JvmStatic fun d(size: androidx.compose.ui.geometry.Size): Float = size.width
    /**
     * b is the height, not the width. The letters follow the calling code, so swapping them would
     * transpose every caller's sizes.
     */
    @JvmStatic fun b(size: androidx.compose.ui.geometry.Size): Float = size.height
}
