/*
 * Opens the system create-document picker with the MIME type of the attachment held in shared
 * Compose state, or a generic binary type when none is set.
 */
package app.support

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState

class AttachmentPickerContract(val attachment: MutableState<Attachment?>) :
    ActivityResultContracts.CreateDocument("application/octet-stream") {
    // Uses the selected attachment's MIME type without its parameters.
    override fun createIntent(context: Context, input: String): Intent =
        super.createIntent(context, input).setType(attachment.value?.contentType?.substringBefore(';') ?: "application/octet-stream")
}
