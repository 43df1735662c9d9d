/*
 * Plays speech clips by writing each clip's bytes to one fixed file in a cache folder. It then
 * drives a single MediaPlayer through reset, data source and asynchronous prepare, suspending
 * until playback ends. Every clip shares the file name and the player, so clips have to be played
 * one after another.
 */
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
        // The write runs on the IO dispatcher and completes before playback begins, so the player
        // never opens a half-written file.
        withContext(Dispatchers.IO) { SaveBytesToFileCoroutine(this@SpeechPlayer, file, bytes).save() }
        playToEnd(file)
    }
}

/** Plays [file] from the start, returning when the clip has finished; an error throws, and a cancelled wait resets the player. */
@Suppress("UNCHECKED_CAST")
internal suspend fun SpeechPlayer.playToEnd(file: File) = suspendCancellableCoroutine<Unit> { continuation ->
    // An error from reset is dropped (CancelOrResetCallback kind 0).
    continuation.invokeOnCancellation(CancelOrResetCallback(0, this) as (Throwable?) -> Unit)
    // Reset puts the player back in its idle state, the only state in which MediaPlayer accepts a
    // new data source.
    mediaPlayer.reset()
    mediaPlayer.setOnCompletionListener(PlaybackCompletionListener(continuation))
    mediaPlayer.setOnErrorListener(PlaybackErrorListener(continuation))
    mediaPlayer.setOnPreparedListener(MediaStartListener.INSTANCE)
    mediaPlayer.setDataSource(file.path)
    // prepareAsync returns at once. The coroutine stays suspended until the completion or error
    // listener set above resumes it.
    mediaPlayer.prepareAsync()
}
