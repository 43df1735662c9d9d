/*
 * Gives the conversation list's types the catalogue names GalleryListContent uses, and supplies
 * the composable pieces it places in its lazy list: a row per entry, the search field or its
 * failure text, and four fixed rows. The entry and search classes are plain callbacks that draw
 * through composeIn, with the Composer passed in as an argument. The fixed rows are
 * ComposableLambda objects built once, when CatalogSingletons is first touched.
 */
package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant2.ChatSession
import app.assistant2.ConversationSummary
import app.assistant2.Destination
import app.lima.theme.AppTextField
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import app.lima.theme.Spinner
import app.media2.RpcClient
import app.ui.helpers.composeIn
import kotlinx.coroutines.CoroutineScope

// The conversation list's pieces under the names GalleryListContent's catalogue form holds them by: the page it
// is on, the session that reads it, an entry and its rows.

typealias CatalogController = Destination
typealias CatalogLoader = ChatSession
typealias CatalogEntry = ConversationSummary

/** The group an entry is listed under (its day group's label). */
val ConversationSummary.category: String get() = groupLabel

/** One entry of [entries]: its title; a tap hands it to [onOpen]. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class CatalogEntryContent(
    private val entries: List<*>, page: CatalogController, api: RpcClient, private val onOpen: Function1<*, *>,
    scope: CoroutineScope, session: CatalogLoader, onLoad: g4.e_2,
) : g4.g_2 {
    /**
     * The second argument is the row's index into entries and the third the Composer; an index
     * outside entries throws, and an element that is not a ConversationSummary fails the cast.
     */
    override fun a(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val entry = entries[p2 as Int] as ConversationSummary
        composeIn(p3 as Composer) {
            Text(
                entry.title, Modifier.fillMaxWidth().clickable { (onOpen as (Any?) -> Any?)(entry) }.padding(vertical = 8.dp),
                color = LimaColors.current.foreground, style = AppTypography.body, maxLines = 1,
            )
        }
        return Unit
    }
}

/**
 * The conversation list's search, in two forms: the field over the list ([query]'s text), and the search's
 * failure ([failure]'s message), each in [theme]'s colours.
 */
@Suppress("UNCHECKED_CAST")
class CatalogSearchContent private constructor(private val state: MutableState<*>, private val theme: LimaColors, private val field: Boolean) : g4.f_2 {
    /**
     * The two public constructors differ only in argument order: query first makes the editable
     * field, theme first makes the failure text.
     */
    constructor(query: MutableState<*>, theme: LimaColors) : this(query, theme, true)
    constructor(theme: LimaColors, failure: MutableState<*>) : this(failure, theme, false)

    override fun b(p1: Any?, p2: Any?, p3: Any?): Any? {
        composeIn(p2 as Composer) {
            // Each edit is written straight back into the same state, so the field shows the typed
            // text on the next recomposition; a null failure message draws as an empty caption.
            if (field) AppTextField(state.value as String, { (state as MutableState<String>).value = it }, Modifier.fillMaxWidth(), placeholder = "جستجو در گفتگوها")
            else Text(state.value as String? ?: "", color = theme.destructive, style = AppTypography.caption)
        }
        return Unit
    }
}

/** The conversation list's fixed rows: searching, no results, loading, and an empty list. */
object CatalogSingletons {
    /**
     * Builds a fixed row: a null text draws a 20dp spinner, any other text a muted line. Each row
     * is wrapped by composableLambdaInstance with its own key and tracking turned off.
     */
    private fun row(key: Int, text: String?): ComposableLambda = composableLambdaInstance(key, false, object : g4.f_2 {
        override fun b(p1: Any?, p2: Any?, p3: Any?): Any? {
            composeIn(p2 as Composer) {
                if (text == null) Spinner(20.dp) else Text(text, color = LimaColors.current.mutedForeground, style = AppTypography.body)
            }
            return Unit
        }
    })

    /**
     * Searching and loading both pass null, so both show the same spinner; only their keys differ.
     */
    @JvmField val searching: ComposableLambda = row(-1390071224, null)
    @JvmField val noResults: ComposableLambda = row(-1390071225, "گفتگویی پیدا نشد.")
    @JvmField val loading: ComposableLambda = row(-1390071226, null)
    @JvmField val empty: ComposableLambda = row(-1390071227, "هنوز گفتگویی ندارید.")
}
