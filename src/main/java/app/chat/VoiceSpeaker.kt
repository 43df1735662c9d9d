package app.chat

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Speaks the reply's sentences in the order they are handed in: speak only queues a sentence and
 * returns, and one job in [scope] synthesizes and plays the queue. stop (barge-in, close) drops the
 * queue and cuts off the sentence being played. Any failure to synthesize or play is reported once
 * through [onFatal] and empties the queue. While [isMuted] holds, sentences are skipped.
 */
class VoiceSpeaker(
    val scope: CoroutineScope,
    val synthesize: suspend (String) -> ByteArray,
    val play: suspend (ByteArray) -> Unit,
    val isMuted: () -> Boolean,
    val onFatal: (String) -> Unit,
) {
    val queue = ArrayDeque<String>()
    var job: Job? = null

    fun speak(text: String) {
        if (text.isBlank() || isMuted()) return
        queue.addLast(text)
        if (job?.isActive != true) {
            job = scope.launch { playQueue() }
        }
    }

    private suspend fun playQueue() {
        while (queue.isNotEmpty()) {
            val text = queue.removeFirst()
            try {
                val audio = synthesize(text)
                if (!isMuted()) play(audio)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                queue.clear()
                onFatal(e.message ?: "\u067e\u062e\u0634 \u0635\u062f\u0627 \u0645\u0645\u06a9\u0646 \u0646\u0634\u062f.")
                return
            }
        }
    }

    fun stop() {
        queue.clear()
        job?.cancel()
        job = null
    }
}
