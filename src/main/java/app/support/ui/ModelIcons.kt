package app.support.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.ui.graphics.vector.ImageVector

/** The icons DocumentSectionsContent names here (Material's core icons, see README "Placeholders"). */
object ModelIcons {
    /** A document's upload. */
    val upload: Lazy<ImageVector> = lazy { Icons.Filled.Add }
}
