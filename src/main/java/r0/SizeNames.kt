// Bridge: Compose UI geometry's Size constructor under the renamed holder r0.c_2.
package r0

import androidx.compose.ui.geometry.Size

object c_2 {
    /**
     * Width comes first and height second, both in pixels as Size holds them.
     */
    @JvmStatic fun p(width: Float, height: Float): Size = Size(width, height)
}
