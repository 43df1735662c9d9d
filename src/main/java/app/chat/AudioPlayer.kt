package app.chat

import android.content.Context
import android.media.MediaPlayer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Plays synthesized speech clips one at a time through a single MediaPlayer. play returns when the
 * clip has finished and throws when the player reports an error; cancelling it stops the clip.
 */
class AudioPlayer(context: Context) {
    val file = File(context.cacheDir, "voice-reply.mp3")
    val mediaPlayer = MediaPlayer()

    suspend fun play(bytes: ByteArray) {
        withContext(Dispatchers.IO) { file.writeBytes(bytes) }
        mediaPlayer.playToEnd(file)
    }

    /** Frees the player and deletes the last clip; the player cannot be used afterwards. */
    fun release() {
        mediaPlayer.release()
        file.delete()
    }
}
