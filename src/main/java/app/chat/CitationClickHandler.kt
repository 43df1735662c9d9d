/*
 * Handles a tap in one of two modes, fixed by which public constructor is used. The UriHandler
 * form opens a citation given as a JSONObject, or pages to it in a document. The coroutine form
 * launches an ItemRequestBlock for the session and summary with the tapped string.
 */
package app.chat

import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import app.assistant2.ChatSession
import app.assistant2.ConversationSummary
import app.assistant2.ItemRequestBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import x.c_2

class CitationClickHandler private constructor(val kind: Int, val callback: Any?, val state: Any?, val pager: Any?) : (Any?) -> Unit {

    constructor(scope: CoroutineScope, session: ChatSession, summary: ConversationSummary) : this(1, scope, session, summary)

    constructor(listState: c_2, uriHandler: UriHandler, documentState: MutableState<String>, pageState: MutableIntState) : this(0, uriHandler, documentState, pageState)

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val citation = arg as JSONObject
                if (citation.optString("url").length > 0) {
                    val uri = Uri.parse(citation.optString("url"))
                    // Only http and https schemes are opened; a missing or other scheme does
                    // nothing, and any exception from openUri is swallowed by runCatching.
                    if (uri.scheme in listOf("http", "https")) {
                        val uriHandler = callback as UriHandler
                        runCatching {
                            uriHandler.openUri(uri.toString())
                        }
                    }
                } else {
                    // Citations without a URL point at a page of an attached document
                    val docId = citation.optString("documentId")
                    var pageNumber = citation.optInt("page", 1)
                    // A missing page defaults to 1 and anything below 1 is raised to it, so page 0
                    // or -3 both show page 1.
                    if (pageNumber < 1) pageNumber = 1
                    AssistantUtils.writingPrompts
                    (state as MutableState<String>).value = docId
                    (pager as MutableIntState).intValue = pageNumber
                }
            }
            else -> (callback as CoroutineScope).launch(block = ItemRequestBlock(state as ChatSession, pager as ConversationSummary, arg as String))
        }
    }
}
