/*
 * Two row bodies in compiled form, called as b(p1, p2, p3) with the composer in p2, emit their
 * content through composeIn. The gallery row keeps none of its constructor arguments and only
 * plays the cached loading lambda. The error row shows the stored message with a retry that
 * reloads the conversations' first page in a coroutine launched on the given scope.
 */
package app.panels

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.assistant2.ChatSession
import app.lima.theme.ErrorState
import app.lima.theme.LimaColors
import app.media.ComposableLambdaCache
import app.media.GalleryJob
import app.media2.RpcClient
import app.ui.helpers.composeIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The gallery's row after its works while older ones remain ([next] not blank): the first commit's loading row
 * (ComposableLambdaCache), the list's end, where SubmitCheckFunction reads the next page.
 */
@Suppress("UNUSED_PARAMETER")
class GalleryMoreContent(
    job: GalleryJob, opened: MutableState<*>, next: MutableState<*>, works: MutableState<*>, done: MutableState<*>,
    error: MutableState<*>, fallback: String, scope: CoroutineScope, api: RpcClient,
) : g4.f_2 {
    override fun b(p1: Any?, p2: Any?, p3: Any?): Any? {
        composeIn(p2 as Composer) { ComposableLambdaCache.LAMBDA.invoke(p1, currentComposer, 0) }
        return Unit
    }
}

/** The conversation list's failed read ([error]) with a retry that reads [session]'s first page again in [scope]. */
@Suppress("UNUSED_PARAMETER")
class CatalogErrorContent(theme: LimaColors, private val scope: CoroutineScope, private val session: ChatSession, private val error: MutableState<*>) : g4.f_2 {
    override fun b(p1: Any?, p2: Any?, p3: Any?): Any? {
        composeIn(p2 as Composer) {
            // error must hold a String or null, and a null is passed on as an empty string; the
            // retry does not clear error itself.
            ErrorState(error.value as String? ?: "", Modifier.fillMaxWidth(), onRetry = { scope.launch { session.loadConversations(false) } })
        }
        return Unit
    }
}
