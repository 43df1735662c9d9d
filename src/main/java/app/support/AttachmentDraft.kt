package app.support

import androidx.compose.runtime.mutableStateOf

class AttachmentDraft(
    val filename: String,
    val sizeBytes: Long
) {
    /**
     * Both fields are Compose state, so setting them recomposes their readers; id stays "" until uploaded.
     */
    val id = mutableStateOf("")
    val error = mutableStateOf<String?>(null)

    fun markUploaded(id: String) { this.id.value = id }
}
