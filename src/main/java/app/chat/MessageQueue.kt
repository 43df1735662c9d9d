package app.chat

import app.media2.ApiException
import app.auth.IdleCallback
import app.touch.FileSaver
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Queue of pending chat messages. Replies are handled strictly in order,
 * while up to two requests are started ahead (only the head one while a
 * reply is being saved).
 * On a quota or model error, `onError` receives the failed message at
 * position 0 followed by all remaining ones.
 */
class MessageQueue(
    val scope: CoroutineScope,
    val sender: SendFunction,
    val fileSaver: FileSaver,
    val onIdle: IdleCallback,
    val onError: UiCallbacks,
) {
    val queue = ArrayDeque<TextPart>()

    var job: Job? = null
    var sending = false

    /** Whether a clip is being played now (the head's reply is with [fileSaver]). */
    val isPlaying: Boolean get() = sending

    /** Stops speaking: drops the queue and cuts off the clip being played (the voice conversation's barge-in). */
    fun stop() {
        cancelAndCollect()
    }

    /**
     * Starts a request for each of the first queued items that has none yet:
     * only the head while a reply is being saved (`sending == true`),
     * otherwise the first two.
     */
    fun dispatchPending() {
        // While a reply is being saved, only the head may start, so at most one request runs
        // alongside the save.
        val dispatchCount = if (sending) 1 else 2
        queue
            .take(dispatchCount)
            .filter { it.job == null }
            .forEach { item ->
                item.job =
                    scope.async {
                        sendMessageCoroutine(sender, item)
                    }
            }
    }

    /**
     * Adds [text] to the end of the queue and starts the dispatcher coroutine
     * if it is not already running.
     */
    fun enqueue(text: String) {
        queue.addLast(TextPart(text))
        dispatchPending()
        // A running dispatcher picks up the new item on its own, so a second loop is started only
        // when none is active.
        if (job?.isActive != true) {
            job = scope.launch { processQueue() }
        }
    }

    private suspend fun processQueue() {
        while (queue.isNotEmpty()) {
            val item = queue.first()

            dispatchPending()

            // The head normally already holds a job from dispatchPending; this fallback only
            // covers a head that has none.
            val itemJob =
                item.job ?: scope.async { sendMessageCoroutine(sender, item) }.also {
                    item.job = it
                }

            val result = itemJob.await()
            // The head is removed only after its reply arrives, which keeps replies in queue
            // order.
            queue.removeFirst()
            // Any successful reply that is not a ByteArray, or a null one, goes to the error
            // branch, where the non-null assertion fails.
            val bytes = result.getOrNull() as ByteArray?

            if (bytes != null) {
                sending = true
                // Re-dispatching with sending set limits work started during the save to the new
                // head.
                dispatchPending()

                try {
                    fileSaver(bytes)
                } catch (ce: CancellationException) {
                    throw ce
                } catch (e: Exception) {
                    // A failed save is skipped; the queue goes on.
                }
                // Reset even after a failed save, so later dispatches can start two requests
                // again.
                sending = false

                onIdle()
            } else {
                val error = result.exceptionOrNull()!!
                val apiCode = (error as? ApiException)?.code
                val isFatal =
                    apiCode in
                            listOf(
                                "QUOTA_EXHAUSTED",
                                "MODEL_LOCKED",
                                "MODEL_UNAVAILABLE",
                            )

                if (isFatal) {
                    // Hand the failed message and all remaining items
                    // back to the caller.
                    val restored = listOf(item.text) + cancelAndCollect()
                    onError(error, restored)
                    return
                }

                // Non-fatal error: drop this message and continue with
                // whatever remains.
                onIdle()
            }
        }
    }

    /**
     * Cancels all in-flight jobs, clears the queue, and returns the text of
     * every item that was removed (used to restore the failed message).
     */
    fun cancelAndCollect(): ArrayList<String> {
        val leftover = ArrayList(queue.map { it.text })
        // Jobs are cancelled before the queue is cleared, since clearing drops the only references
        // to them.
        queue.forEach { it.job?.cancel() }
        queue.clear()
        sending = false
        // When called from processQueue this cancels the running loop itself; the return right
        // after the error callback ends it.
        job?.cancel()
        job = null
        return leftover
    }

    companion object {
        /** processQueue in the static form its continuation (ContinuationWrapper) resumes it by. */
        @JvmStatic
        suspend fun processQueue(owner: MessageQueue) = owner.processQueue()
    }
}
