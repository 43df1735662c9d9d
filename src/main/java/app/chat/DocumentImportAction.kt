/*
 * Copies a document's content to the clipboard and marks its id as just copied, then launches a
 * coroutine that clears the mark two seconds later.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class DocumentImportAction(
    private val sink: ClipboardManager,
    private val json: JSONObject,
    private val scope: CoroutineScope,
    private val documentIdState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        sink.setText(AnnotatedString(json.optString("content")))
        documentIdState.value = json.optString("id")
        // Each copy starts its own timer, and a timer clears the mark only if it still holds that
        // timer's id. So copying the same document twice, at 0 s and 1.5 s, lets the first timer
        // clear the mark at 2 s.
        scope.launch { DocumentRetryParseLoop(json, documentIdState).invoke() }
    }
}

/** The copied mark's end: two seconds after a copy the mark goes, unless another copy has taken its place. */
class DocumentRetryParseLoop(private val json: JSONObject, private val documentIdState: MutableState<String?>) : suspend () -> Unit {
    override suspend fun invoke() {
        delay(2_000)
        if (documentIdState.value == json.optString("id")) documentIdState.value = null
    }
}
