package app.ui.helpers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Runs [content] in the composer of a caller written in compiled form (the Composer passed by hand). */
@Suppress("UNCHECKED_CAST")
internal fun composeIn(composer: Composer, content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(composer, 0)
