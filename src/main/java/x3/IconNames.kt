// Bridge: a material icon under the renamed getter the code reads (x3.e_2.b: the check mark of a chosen row).
package x3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.graphics.vector.ImageVector

object e_2 {
    /**
     * b returns the filled check-mark vector. The Icon drawing it sets the colour through its
     * tint.
     */
    @JvmStatic fun b(): ImageVector = Icons.Filled.Check
}
