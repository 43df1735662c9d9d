/*
 * Supplies the flashcard and quiz headers with icons from Material's filled set. They are getters,
 * so each read goes back to Icons.Filled.
 */
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.ui.graphics.vector.ImageVector

/** The study cards' header icons. */
val FlashcardsIcon: ImageVector get() = Icons.Filled.AccountBox
val QuizIcon: ImageVector get() = Icons.Filled.CheckCircle
