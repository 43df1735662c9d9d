/*
 * Supplies two Material icons: one is resolved lazily and kept, the other is looked up on every
 * call.
 */
package app.models

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.ui.graphics.vector.ImageVector

/** The icons the support list's empty state names (TeamContentLambda kind 2): the empty inbox and the new ticket's plus. */
object ModelIcons {
    /**
     * Resolved on first access, after which the same instance is returned.
     */
    val emptyStateIcon: Lazy<ImageVector> = lazy { Icons.Filled.MailOutline }
    fun addIcon(): ImageVector = Icons.Filled.Add
}
