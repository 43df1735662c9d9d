/*
 * Provides three top-level icon getters for the sponsored card; each read returns a Material icon,
 * and the picture placeholder is the filled star.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector

/** The sponsored card's icons: hide, the picture placeholder of an ad without an image, and its info button. */
val HideIcon: ImageVector get() = Icons.Filled.Close
val ImageIcon: ImageVector get() = Icons.Filled.Star
val InfoIcon: ImageVector get() = Icons.Filled.Info
