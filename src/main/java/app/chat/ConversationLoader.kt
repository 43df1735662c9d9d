/*
 * Fetches one conversation's messages from the chat service, saves them to a content Uri and
 * reports the outcome with a toast. The suspend function does the work, and the second overload
 * wraps a call to it in a CoroutineScope block that can be handed to a launch. The request goes
 * through the client's retrying call. The file write runs on the IO dispatcher, and the toasts are
 * shown from the calling coroutine's context.
 */
package app.chat

import android.content.Context
import android.net.Uri
import android.widget.Toast
import app.chat.ui.ChatUi
import app.media2.RpcClient
import app.util.UiHelpers
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Any failure in the call, the parsing or the save is caught and shown as a long toast built from
 * the exception.
 */
internal suspend fun ConversationLoader(
    api: RpcClient,
    cid: String,
    cx: Context,
    uri: Uri,
    title: String
) {
    try {
        // The request asks for the messages without reasoning and sends the stored draft for cid
        // as the unlock token.
        val r = api.callWithRetry(
            "/lima.chat.v1.ChatService/GetConversation",
            JSONObject()
                .put("conversationId", cid)
                .put("omitReasoning", true)
                .put(
                    "unlockToken",
                    ConversationDrafts.getDraft(cid)
                )
        )
        val arr = r.optJSONArray("messages")
        val msgs = UiHelpers.parseJsonObjects(arr)
        withContext(Dispatchers.IO) {
            saveConversation(
                cx,
                uri,
                title,
                msgs
            )
        }
        Toast.makeText(cx, "گفتگو ذخیره شد.",
            Toast.LENGTH_SHORT).show()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that a cancelled coroutine stops instead of showing an error
        // toast.
        throw e
    } catch (e: Exception) {
        Toast.makeText(
            cx,
            ChatUi.getUnlockErrorMessage(e),
            Toast.LENGTH_LONG
        ).show()
    }
}

/**
 * The same save as the block a launch runs, in the form ResultHandler kind 0 (the export picker's result)
 * builds it: the call's arguments, then the unused completion of its compiled form.
 */
internal fun ConversationLoader(
    api: RpcClient,
    cid: String,
    cx: Context,
    uri: Uri,
    title: String,
    completion: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = { ConversationLoader(api, cid, cx, uri, title) }
