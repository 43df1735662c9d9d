package app.chat

import android.media.MediaPlayer
import app.media2.RpcClient
import java.io.File
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Reads queued text aloud: each chunk is synthesized by the backend's SynthesizeSpeech, saved under
 * [speechDir] and played with one MediaPlayer, strictly in order.
 */
class SpeechPlayer(
    val scope: CoroutineScope,
    val client: RpcClient,
    val speechDir: File,
) {
    val mediaPlayer = MediaPlayer()
    val queue = ArrayDeque<String>()

    /** True while a synthesized chunk is being saved and played. */
    var sending = false
    var job: Job? = null

    /** Adds [text] to the end of the queue and starts the playing loop if none runs. */
    fun enqueue(text: String) {
        queue.addLast(text)
        if (job?.isActive != true) {
            job = scope.launch { processQueue() }
        }
    }

    private suspend fun processQueue() {
        while (queue.isNotEmpty()) {
            queue.removeFirst().let { text ->
                sending = true
                try {
                    playAudio(SpeechSynthesisHelper.synthesizeSpeech(client, text))
                } catch (ce: CancellationException) {
                    throw ce
                } catch (e: Exception) {
                    // A chunk that fails to synthesize or play is dropped; the queue goes on.
                } finally {
                    sending = false
                }
            }
        }
    }

    /** Cancels playback, clears the queue and returns the text of every chunk not yet played. */
    fun cancelAndCollect(): ArrayList<String> {
        val leftover = ArrayList(queue)
        queue.clear()
        sending = false
        job?.cancel()
        job = null
        return leftover
    }

    /** Saves [bytes] as the speech file and plays it, returning when the clip has finished. */
    suspend fun playAudio(bytes: ByteArray) {
        val file = File(speechDir, "speech.mp3")
        withContext(Dispatchers.IO) { SaveBytesToFileCoroutine(this@SpeechPlayer, file, bytes).save() }
        mediaPlayer.playToEnd(file)
    }
}

/** Plays [file] from the start, returning when the clip has finished; an error throws, and a cancelled wait resets the player. */
internal suspend fun MediaPlayer.playToEnd(file: File) = suspendCancellableCoroutine<Unit> { continuation ->
    // An error from reset is dropped.
    continuation.invokeOnCancellation { runCatching { reset() } }
    reset()
    setOnCompletionListener(PlaybackCompletionListener(continuation))
    setOnErrorListener(PlaybackErrorListener(continuation))
    setOnPreparedListener(MediaStartListener.INSTANCE)
    setDataSource(file.path)
    prepareAsync()
}
