/*
 * Adapters that let code holding a ComposableLambda add rows to a LazyListScope; every row passes
 * 0 as its changed bits.
 */
package app.media

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

// LazyListScope's item and items as the compiled list builders call them, with the content a composable lambda
// instance (X.a_2) rather than a composable function value; each hands on to the list, which runs the instance
// with the row's scope (and index) under the row's composer.

fun LazyListScope.item(key: Any? = null, contentType: Any? = null, content: ComposableLambda) =
    item(key, contentType) { content.invoke(this, currentComposer, 0) }

/**
 * A null key leaves rows keyed by position. Each of the count rows gets its index as the lambda's
 * second argument.
 */
fun LazyListScope.items(count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?, itemContent: ComposableLambda) =
    items(count, key, contentType) { itemContent.invoke(this, it, currentComposer, 0) }
