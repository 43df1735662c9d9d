package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons built on first use. The attach-file art is not in this tree: a plain plus stands in for it. */
object ModelIcons {
    val attachFile: Lazy<ImageVector> = lazy { Icons.Filled.Add }
}
