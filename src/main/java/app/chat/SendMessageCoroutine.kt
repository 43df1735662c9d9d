package app.chat

import java.util.concurrent.CancellationException

/**
 * Sends the text of [item] and wraps the reply or the failure in a [Result];
 * cancellation is rethrown.
 */
internal suspend fun sendMessageCoroutine(
    sender: SendFunction,
    item: TextPart,
): Result<Any?> {
    @Suppress("TooGenericExceptionCaught")
    return try {
        Result.success(sender(item.text))
    } catch (ce: CancellationException) {
        // Cancellation must propagate so the awaiting coroutine stops; it must not become a failed
        // Result.
        throw ce
    } catch (e: Exception) {
        Result.failure(e)
    }
}
