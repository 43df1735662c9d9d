/*
 * Supplies the gallery's and the conversation list's list builders with per-row pieces: key and
 * content-type functions, and row bodies. Each row body overrides b, treats its second argument as
 * the Composer, draws through composeIn and returns Unit. Each class chooses its behaviour from a
 * number fixed at construction, so one class serves several rows. State is never owned here. The
 * MutableState holders, scope and clients come from the screen, and the buttons only write to them
 * or launch work on them, while the screen reads the results.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant2.ChatSession
import app.assistant2.ConversationSummary
import app.lima.theme.AppButton
import app.lima.theme.AppIconButton
import app.lima.theme.AppTypography
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.lima.theme.LimaColors
import app.media.GalleryJob
import app.media.GalleryWork
import app.ui.helpers.composeIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The compiled list builders' row keys, content types and section rows (GalleryListContent's two forms).

/** A row's key from its element: 14 a gallery work's key, 23 and 24 a listed conversation's id. */
class ItemKeys(private val kind: Int) : (Any?) -> Any {
    /**
     * Any kind other than 14 takes the conversation branch, so 23 and 24 behave alike. An element
     * of the wrong class for its kind throws ClassCastException instead of producing a key.
     */
    override fun invoke(element: Any?): Any = when (kind) {
        14 -> (element as GalleryWork).key()
        else -> (element as ConversationSummary).conversationId
    }
}

/** A row's content type: the same for every row of one list ([kind]), so rows of a kind reuse each other's layout. */
class ItemContentTypes(private val kind: Int, private val list: List<*>) : (Int) -> Any? {
    /**
     * Every in-range index of one list gets that list's kind, so all its rows share one content
     * type. An index at or past the end gives null. For example, a list of 3 maps indices 0 to 2
     * to kind and index 3 to null.
     */
    override fun invoke(index: Int): Any? = if (index < list.size) kind else null
}

/**
 * A section row by [kind]: 6 the gallery's empty notice for [a] (a GalleryJob: «چیزی پیدا نشد» under a filter,
 * favourites or a search, else «هنوز چیزی نساخته‌اید»); 11 the conversation list's header, back ([a]) and search
 * ([b], handed the blank query to start from); 12 a conversation group's title, the group of the entries [a].
 */
class SectionContent(private val a: Any?, private val kind: Int, private val b: Any?) : g4.f_2 {
    @Suppress("UNCHECKED_CAST")
    override fun b(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The Composer arrives as the second argument. Anything else in that place fails at this
        // cast, before anything is drawn.
        composeIn(p2 as Composer) {
            val colors = LimaColors.current
            // Only 6 and 11 are matched, so every other kind, not just 12, draws the group title.
            // An empty entry list, or a first entry with no label, gives an empty line because
            // firstOrNull and orEmpty absorb both.
            when (kind) {
                6 -> Text(
                    if ((a as GalleryJob).narrowed()) "چیزی پیدا نشد" else "هنوز چیزی نساخته\u200cاید",
                    color = colors.mutedForeground, style = AppTypography.body,
                )
                // The title takes weight(1f), which pushes back to the start edge and search to
                // the end edge.
                11 -> Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // a is held as Any? and cast to a no-argument function only when tapped. A
                    // wrong value therefore fails at the tap, not when the row is built.
                    AppIconButton(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", { (a as () -> Any?)() })
                    Text("گفتگوها", Modifier.weight(1f), style = AppTypography.title, color = colors.foreground)
                    AppIconButton(Icons.Filled.Search, "جستجو", { (b as (Any?) -> Any?)("") })
                }
                else -> Text(
                    ((a as List<*>).firstOrNull() as ConversationSummary?)?.groupLabel.orEmpty(),
                    Modifier.padding(top = 8.dp), color = colors.mutedForeground, style = AppTypography.caption,
                )
            }
        }
        // Unit is returned whichever kind was drawn.
        return Unit
    }
}

/** The conversation list's «بیشتر» row: reads the next page of [session] in [scope], a spinner in the button while [loading] ([kind] is its list). */
class LoadMoreContent(private val scope: CoroutineScope, private val session: ChatSession, private val loading: MutableState<*>, private val kind: Int) : g4.f_2 {
    override fun b(p1: Any?, p2: Any?, p3: Any?): Any? {
        composeIn(p2 as Composer) {
            // The click only launches loadConversations(true) in scope, and this row never writes
            // loading. Comparing loading.value with true treats null or any non-Boolean value as
            // not loading.
            AppButton(
                onClick = { scope.launch { session.loadConversations(true) } }, modifier = Modifier.fillMaxWidth(), text = "بیشتر",
                variant = ButtonVariant.Outline, size = ButtonSize.Sm, loading = loading.value == true,
            )
        }
        return Unit
    }
}

/**
 * The gallery's retry after a failed read (the header shows [error]): reads [job]'s first page again into [jobs]
 * and [next] under [loading], adding [job]'s key to [read] once it is in and setting [done]; a failure with no
 * message leaves [fallback] in [error].
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class GalleryQueryContent(
    private val job: GalleryJob, private val jobs: MutableState<*>, private val error: MutableState<*>, private val read: MutableState<*>,
    private val loading: MutableState<*>, works: MutableState<*>, private val next: MutableState<*>, private val done: MutableState<*>,
    selection: MutableState<*>, private val fallback: String, private val scope: CoroutineScope, private val api: app.media2.RpcClient,
) : g4.f_2 {
    override fun b(p1: Any?, p2: Any?, p3: Any?): Any? {
        composeIn(p2 as Composer) {
            AppButton(
                onClick = {
                    app.media.startLoading(scope, loading as MutableState<Boolean>, error as MutableState<String?>) {
                        try {
                            // The empty token asks job for its first page into jobs and next. If
                            // read throws, the lines after it are skipped, so the key reaches read
                            // and done turns true only on success. A null read set starts empty,
                            // and adding a key already present leaves the set unchanged.
                            job.read(api, jobs as MutableState<List<org.json.JSONObject>>, next as MutableState<String>, "")
                        } catch (e: Exception) {
                            // An exception whose message is null is replaced by a new
                            // Exception(fallback). One with any message, even an empty one, is
                            // rethrown unchanged. For example, IllegalStateException() becomes
                            // Exception(fallback).
                            throw if (e.message == null) Exception(fallback) else e
                        }
                        (read as MutableState<Set<String>?>).value = (read.value as Set<String>?).orEmpty() + job.key()
                        (done as MutableState<Boolean>).value = true
                    }
                },
                modifier = Modifier.fillMaxWidth(), text = "تلاش دوباره", variant = ButtonVariant.Outline, size = ButtonSize.Sm, loading = loading.value == true,
            )
        }
        return Unit
    }
}
