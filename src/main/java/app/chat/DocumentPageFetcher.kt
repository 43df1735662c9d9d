package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import app.media2.RpcClient

internal class DocumentPageFetcher(
    private val status: String,
    private val client: RpcClient,
    private val documentId: String,
    private val page: MutableIntState,
    private val content: MutableState<JSONObject?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only documents in the ready parse state are fetched; otherwise content is left as it is.
        if (status != "DOCUMENT_PARSE_STATE_READY") {
            return
        }
        // Any failure leaves the content empty.
        content.value = runCatching {
            // Reads the page number when the request is built, not when the fetcher was made.
            val request = JSONObject().put("documentId", documentId).put("page", page.intValue)
            // A reply that is not a JSON object fails to parse and, like any failure, sets content to null.
            client.callWithRetry("/lima.files.v1.FilesService/GetDocumentContent", request)
        }.getOrNull()
    }
}
