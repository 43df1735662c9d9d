/*
 * Submits a new support ticket built from the form states and the ids of attachments the
 * AttachmentUploader has already uploaded, then hands the new ticket's id to onSuccess. Any
 * failure except cancellation becomes a Persian message in errorState, and isSubmitting is set to
 * false whatever the outcome.
 */
package app.support

import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import java.util.concurrent.CancellationException
import org.json.JSONArray
import org.json.JSONObject

suspend fun createTicket(
    api: RpcClient,
    draft: AttachmentUploader,
    onSuccess: (String) -> Unit,
    departmentId: MutableState<String>,
    subject: MutableState<String>,
    body: MutableState<TextFieldValue>,
    errorState: MutableState<String?>,
    isSubmitting: MutableState<Boolean>
) {
    try {
        val request = JSONObject()
            .put("departmentId", departmentId.value)
            .put("subject", subject.value.trim())
            .put("body", body.value.text.trim())
            .put("attachmentIds", JSONArray(draft.uploadedIds()))
        val response = api.callWithRetry("/lima.chat.v1.SupportService/CreateTicket", request)
        val details = response.parseTicketDetails()
        // The draft is cleared only after the response has parsed, so a failed submit keeps its
        // attachments for a retry.
        draft.attachments.clear()
        draft.error.value = null
        onSuccess(details.ticket.id)
    } catch (e: CancellationException) {
        // On the JVM, the coroutine CancellationException is an alias of this class, so
        // cancellation is rethrown and never shown as an error.
        throw e
    } catch (e: Exception) {
        errorState.value = e.errorMessage("ثبت تیکت انجام نشد.")
    } finally {
        isSubmitting.value = false
    }
}
