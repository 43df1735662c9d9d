/*
 * Sends a reply to a support ticket over RPC and writes the outcome into Compose state. sendTicket
 * wraps its arguments in a ReplyToTicketAction and returns a coroutine block that runs it. The
 * action posts the body with the uploaded attachment ids and stores the returned thread. On
 * success it resets the draft, on failure it reports an error, and in every case it clears the
 * sending flag.
 */
package app.support

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.media2.ApiException
import app.media2.RpcClient
import app.support.ui.SupportScreens
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

private class ReplyToTicketAction(
    private val api: RpcClient,
    private val ticketId: String,
    private val body: String,
    private val attachments: AttachmentUploader,
    private val replyState: MutableState<TicketThread?>,
    private val replyTextState: MutableState<TextFieldValue>,
    private val errorState: MutableState<String?>,
    private val messagesState: MutableState<String?>,
    private val sendingState: MutableState<Boolean>
) {
    /**
     * Order matters here: the draft is cleared only after the response parses, so a failed send
     * keeps the typed text and the attachments.
     */
    suspend operator fun invoke() {
        try {
            val payload = JSONObject()
                .put("ticketId", ticketId)
                .put("body", body)
                .put("attachmentIds", JSONArray(attachments.uploadedIds()))
            val response = api.callWithRetry("/lima.chat.v1.SupportService/ReplyToTicket", payload)
            replyState.value = response.parseTicketDetails()
            replyTextState.value = TextFieldValue()
            attachments.attachments.clear()
            attachments.error.value = null
        } catch (cause: CancellationException) {
            // Cancellation is rethrown so the coroutine stops, instead of being shown as a send
            // error.
            throw cause
        } catch (cause: Exception) {
            // The message comes from the exception, with a fixed fallback text used when it has
            // none.
            errorState.value = cause.errorMessage(fallback = "ارسال پاسخ انجام نشد.")
            // Only a failed_precondition error reloads the ticket into replyState and
            // messagesState; other errors just show the message.
            if ((cause as? ApiException)?.code == "failed_precondition") {
                SupportScreens.loadTicket(api, ticketId, replyState, messagesState)
            }
        } finally {
            // This runs on success, failure and cancellation alike, so the sending indicator
            // cannot stay on.
            sendingState.value = false
        }
    }
}

/** The reply send as the coroutine block TicketSendAction launches (same argument order). */
internal fun sendTicket(
    api: RpcClient, ticketId: String, body: String, attachments: AttachmentUploader, replyState: MutableState<TicketThread?>,
    replyTextState: MutableState<TextFieldValue>, errorState: MutableState<String?>, loadError: MutableState<String?>,
    sendingState: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    ReplyToTicketAction(api, ticketId, body, attachments, replyState, replyTextState, errorState, loadError, sendingState)()
}
