package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons built on first use. The attach-file art is not in this tree: a plain plus stands in for it. */
object ModelIcons {
    val attachFile: Lazy<ImageVector> = lazy { Icons.Filled.Add }

    // The generation card's actions: open, edit, cancel, delete (core Material icons stand in).
    val openIcon: Lazy<ImageVector> = lazy { Icons.Filled.Search }
    fun editIcon(): ImageVector = Icons.Filled.Edit
    fun cancelIcon(): ImageVector = Icons.Filled.Close
    fun deleteIcon(): ImageVector = Icons.Filled.Delete
}
