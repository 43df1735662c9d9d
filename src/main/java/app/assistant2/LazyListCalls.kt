package app.assistant2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

/**
 * LazyListScope's item and items in the form TemplateListBuilder calls them: a row's content is a
 * compiled-form lambda (scope, composer, changed) or a support ListItemContent, run in the row's composer.
 */
internal fun LazyListScope.item(content: (Any?, Composer, Int) -> Any?) = item { content(this, currentComposer, 0) }

internal fun LazyListScope.items(count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?, itemContent: app.support.ListItemContent) =
    items(count, key, contentType) { index -> itemContent(index) }
