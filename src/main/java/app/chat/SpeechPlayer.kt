package app.chat

import android.media.MediaPlayer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Plays synthesized speech: each clip is saved under [speechDir] and played with one MediaPlayer.
 * MessageQueue, the controller's player, hands it each chunk's audio in order (fileSaver).
 */
class SpeechPlayer(val speechDir: File) {
    @JvmField val mediaPlayer = MediaPlayer()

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
