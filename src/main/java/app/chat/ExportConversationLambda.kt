/*
 * Writes a conversation transcript as UTF-8 Markdown to a content URI. saveConversation builds
 * ChatMessage values from each JSON message's role and content fields, then runs the writer in the
 * caller's scope.
 */
package app.chat

import android.content.Context
import android.net.Uri
import java.io.IOException
import kotlinx.coroutines.CoroutineScope

private class ExportConversationLambda(
    private val context: Context,
    private val uri: Uri,
    private val title: String,
    private val messages: List<ChatMessage>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // A null stream from the resolver becomes an IOException with a fixed message, so callers
        // see a single failure path.
        val stream = context.contentResolver.openOutputStream(uri) ?: throw IOException("فایل ساخته نشد.")
        // use closes the stream even when building or writing the text fails.
        stream.use {
            val bytes = buildTranscriptMarkdown(title, messages).toByteArray(Charsets.UTF_8)
            it.write(bytes)
        }
    }
}

/** Writes the conversation's messages (as GetConversation gives them) as Markdown to [uri] (ConversationLoader's save). */
internal suspend fun CoroutineScope.saveConversation(context: Context, uri: Uri, title: String, messages: List<org.json.JSONObject>) =
    ExportConversationLambda(context, uri, title, messages.map { ChatMessage(it.optString("role"), it.optString("content")) }).invoke(this)
