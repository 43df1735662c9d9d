/*
 * Holds a single badge icon, Brand, read through a getter that returns the filled star on every
 * access.
 */
package app.content

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector

/** The badges' icons (IconSet.Brand: the current plan's). */
object IconSet {
    val Brand: ImageVector get() = Icons.Filled.Star
}
