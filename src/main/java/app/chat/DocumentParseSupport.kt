/*
 * Shows a dialog with one document's parse status and starts retry requests. showParseDialog keeps
 * its states keyed on the document id and fetches the document again whenever refreshKey changes.
 * It reruns DocumentPageFetcher whenever attempts or the fetched parseState changes.
 * startRetryParse launches DocumentRetryParse, and a successful retry bumps attempts, which reruns
 * that second effect.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.media2.RpcClient
import app.lima.theme.LocalLimaColors as LocalUiConfig
import org.json.JSONObject

object DocumentParseSupport {
    @JvmStatic
    @Composable
    fun showParseDialog(service: RpcClient, documentId: String, count: Int, onDismiss: () -> Unit) {
        val uiConfig = LocalUiConfig.current
        val scope = rememberCoroutineScope()
        // All dialog state is reset when the document changes.
        val doc = remember(documentId) { mutableStateOf<JSONObject?>(null) }
        val loading = remember(documentId) { mutableStateOf(false) }
        // A count below one starts at one, so 0 gives 1.
        val attempts = remember(documentId) { mutableIntStateOf(count.coerceAtLeast(1)) }
        val pollResult = remember(documentId) { mutableStateOf<JSONObject?>(null) }
        val retrying = remember(documentId) { mutableStateOf(false) }
        val retryError = remember(documentId) { mutableStateOf<String?>(null) }
        val refreshKey = remember(documentId) { mutableIntStateOf(0) }
        // This is null until the document is fetched, and the effect below receives it as the
        // empty string while it is null.
        val parseState = doc.value?.optString("parseState")
        // Incrementing refreshKey forces a refetch without a new document id.
        LaunchedEffect(documentId, refreshKey.intValue) {
            DocumentFetch(service, documentId, doc, loading).invoke()
        }
        LaunchedEffect(documentId, attempts.intValue, parseState) {
            DocumentPageFetcher(parseState.orEmpty(), service, documentId, attempts, pollResult).invoke(this)
        }
        Dialog(onDismissRequest = onDismiss) {
            ParseDialogContent(
                uiConfig,
                parseState,
                doc,
                loading,
                retrying,
                retryError,
                scope,
                service,
                documentId,
                refreshKey,
                attempts,
                pollResult,
            )
        }
    }

    @JvmStatic
    fun startRetryParse(
        scope: CoroutineScope,
        loading: MutableState<Boolean>,
        errorMessage: MutableState<String?>,
        service: RpcClient,
        documentId: String,
        attempts: MutableIntState,
        mode: String,
    ) {
        // The loading flag keeps two retries from running at once. DocumentRetryParse lowers it in
        // its finally block, so the next call can start after any outcome.
        if (!loading.value) {
            loading.value = true
            errorMessage.value = null
            scope.launch {
                DocumentRetryParse(service, documentId, mode, attempts, errorMessage, loading).invoke()
            }
        }
    }

    /**
     * optString returns the empty string for a missing field, and the last entry matches that
     * value.
     */
    val parseStates = listOf("DOCUMENT_PARSE_STATE_PENDING", "DOCUMENT_PARSE_STATE_PARSING", "DOCUMENT_PARSE_STATE_UNSPECIFIED", "")
}
