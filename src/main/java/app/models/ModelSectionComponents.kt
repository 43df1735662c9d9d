package app.models

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import app.lima.theme.AppCard

/** The model section's frame (ListActionDispatcher kind 2 restarts it). */
object ModelSectionComponents {
    /** A section of the model pages: [content] on the kit's card. */
    @JvmStatic
    @Composable
    fun ModelSection(content: ComposableLambda) = AppCard { content.invoke(currentComposer, 0) }
}
