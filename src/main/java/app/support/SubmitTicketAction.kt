/*
 * Submits a new support ticket. Each call marks the form as submitted, checks that validation
 * passed and that no uploads are pending, and then launches ticket creation on the given scope.
 */
package app.support

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubmitTicketAction(
    val subject: String?,
    val body: String?,
    val attachments: AttachmentUploader,
    val scope: CoroutineScope,
    val submitting: MutableState<Boolean>,
    val subjectState: MutableState<String>,
    val sending: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val api: RpcClient,
    val onDone: (Any?) -> Unit,
    val departmentState: MutableState<String>,
    val attachmentState: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        submitting.value = true
        // Proceeds only when the subject state is non-empty and both subject and body are null.
        if (subjectState.value.length == 0 || subject != null || body != null) {
            // Validation failed
        } else if (!attachments.hasPendingUploads()) {
            // Sending is set and the old error is cleared before launch, so the state shows the
            // request while createTicket runs.
            sending.value = true
            errorState.value = null
            val job: suspend CoroutineScope.() -> Unit = {
                createTicket(
                    api, attachments, onDone, subjectState, departmentState, attachmentState, errorState, sending
                )
            }
            scope.launch(block = job)
        }
    }
}
