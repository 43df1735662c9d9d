package app.support

/**
 * Passes [items] to [processor].
 */
suspend fun listProcessor(processor: AttachmentUploader, items: List<android.net.Uri>) {
    // The whole list goes in one call, with no filtering or splitting.
    processor.uploadAttachments(items)
}
