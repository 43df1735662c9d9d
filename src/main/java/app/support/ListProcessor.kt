package app.support

/**
 * Passes [items] to [processor].
 */
suspend fun listProcessor(processor: AttachmentUploader, items: List<android.net.Uri>) {
    // The whole list goes in one call, with no filtering or splitting.
    processor.uploadAttachments(items)
}

/** [listProcessor] as the block EffectCallback kind 8 launches ([completion] is the unused one of its compiled form). */
class ListProcessor(
    private val processor: AttachmentUploader,
    private val items: List<android.net.Uri>,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = listProcessor(processor, items)
}
