package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons built on first use. The attach-file art is not in this tree: a plain plus stands in for it. */
object ModelIcons {
    val attachFile: Lazy<ImageVector> = lazy { Icons.Filled.Add }

    // The main screen's tiles (their art is not in this tree: core Material icons stand in).
    /** Projects. */
    @JvmField val iconOne: Lazy<ImageVector> = lazy { Icons.Filled.List }
    /** Templates. */
    @JvmField val iconTwo: Lazy<ImageVector> = lazy { Icons.Filled.Create }
    /** Assistants. */
    @JvmStatic fun iconThree(): ImageVector = Icons.Filled.Person
    /** Image studio. */
    @JvmStatic fun iconFour(): ImageVector = Icons.Filled.Face
    /** Video studio. */
    @JvmField val iconFive: Lazy<ImageVector> = lazy { Icons.Filled.PlayArrow }
    /** My gallery. */
    @JvmField val iconSix: Lazy<ImageVector> = lazy { Icons.Filled.Star }
    /** Scan a document. */
    @JvmField val iconSeven: Lazy<ImageVector> = lazy { Icons.Filled.Search }
}
