package app.support

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class AttachmentDraft(
    val filename: String,
    val sizeBytes: Long
) {
    /**
     * Both fields are Compose state, so setting them recomposes their readers.
     */
    var status by mutableStateOf("")
    var error: String? by mutableStateOf(null)
}
