/*
 * Runs one of several small actions, chosen by the integer mode given at construction, that cast
 * the stored target and arg to the types that mode expects. Modes 0 and 2 copy a value into a
 * Compose state, mode 1 toggles read-aloud playback of a message, mode 3 drives a frame-reading
 * loop on a connection, and the remaining modes pass fields of arg to a callback held in target. A
 * wrong type for a mode fails at its cast when invoked.
 */
package app.chat

import F4.a
import androidx.compose.runtime.MutableState
import app.assistant2.ConversationSummary
import app.media.GalleryWork
import app.support.Ticket
import java.io.IOException
import org.json.JSONObject

/** A small action selected by [mode] that works on [target] and [arg]. */
class DispatchAction(private val target: Any?, private val mode: Int, private val arg: Any?) : () -> Unit {

    /**
     * Stores the reader as target and the connection as arg under mode 3, the reverse of the
     * parameter order.
     */
    constructor(connection: F4.n_2, reader: F4.r_2) : this(reader, 3, connection)

    /**
     * The casts to generic state and function types cannot be checked at run time, so a mismatched
     * type parameter only fails where the value is later used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (mode) {
            0 -> {
                val payload = (target as ChatItem).message
                (arg as MutableState<JSONObject?>).value = payload
                return
            }

            1 -> {
                // Toggles reading a message aloud: stops any playback and starts this one unless it was playing.
                val obj = arg as JSONObject
                val id = obj.optString("id")
                val content = obj.optString("content")
                val controller = target as TextToSpeechController
                // The current id is read before it is reset below, so tapping the message that is
                // playing only stops it, while tapping a different one stops the old playback and
                // starts the new one.
                val value = controller.currentMessageId.value
                controller.tts?.stop()
                controller.player?.cancelAndCollect()
                controller.setCurrentMessageId("")
                if (value != id) {
                    val text = com.bumptech.glide.c_2.c0(content)
                    // If the transformed content is empty, playback has already been stopped and
                    // nothing new starts.
                    if (text.isNotEmpty()) {
                        val player = controller.player
                        if (controller.isReady() && player != null) {
                            controller.setCurrentMessageId(id)
                            for (chunk in SpeechSynthesisHelper.splitText(text)) {
                                player.enqueue(chunk)
                            }
                        } else {
                            // Used when the controller is not ready or has no player, in which
                            // case the whole text is passed in one call instead of being split
                            // into chunks.
                            controller.speak(id, text)
                        }
                    }
                }
                return
            }

            2 -> {
                val key = (target as GalleryWork).key()
                (arg as MutableState<String>).value = key
                return
            }

            3 -> {
                // Reads frames until the peer stops, then closes with codes matching how reading ended.
                val connection = arg as F4.n_2
                val reader = target as F4.r_2
                try {
                    // The first call passes true and the loop passes false; a false first result
                    // throws an IOException, which the catch below handles like any read failure,
                    // passing (2, 2, e).
                    if (!reader.a(true, this)) {
                        throw IOException("Required SETTINGS preface not received")
                    }
                    while (reader.a(false, this)) {
                    }
                } catch (e: IOException) {
                    // Each of the three exit paths passes its own argument pair: (1, 9, null) when
                    // the loop ends normally, (2, 2, e) for an IOException, and (3, 3, null) for
                    // anything else, which is then rethrown.
                    connection.a(2, 2, e)
                    z4.b_2.d(reader)
                    return
                } catch (e: Throwable) {
                    connection.a(3, 3, null)
                    z4.b_2.d(reader)
                    throw e
                }
                connection.a(1, 9, null)
                z4.b_2.d(reader)
                return
            }

            4 -> {
                val id = (arg as Ticket).id
                (target as (String) -> Unit).invoke(id)
                return
            }

            5 -> {
                val conversationSummary = arg as ConversationSummary
                val conversationId = conversationSummary.conversationId
                (target as (String, String) -> Unit).invoke(
                    conversationId,
                    conversationSummary.title
                )
                return
            }

            else -> {
                // Every mode other than 0 to 5 lands here and expects arg to be a String.
                val value = arg as String
                (target as (String) -> Unit).invoke(value)
                return
            }
        }
    }
}
