// Bridge: Compose UI geometry (androidx.compose.ui.geometry) members under the renamed names the code calls them by (package h0).
package h0

import androidx.compose.ui.geometry.Rect

/** Rect.height */
fun Rect.c(): Float = height
