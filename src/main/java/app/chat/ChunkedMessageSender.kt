/*
 * Sends the current input with document page images to the chat service in batches of four pages,
 * streaming each batch's reply into shared state. sendAll clears the error, message and pending
 * state and creates one conversation id. For each batch it uploads the pages, builds a SendMessage
 * payload and collects the stream through ChatStreamParser, which fills finalMessage. The sending
 * flag and status text are reset in finally however the loop ends.
 */
package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import com.bumptech.glide.d_2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

internal class ChunkedMessageSender(
    private val rpcClient: RpcClient,
    private val inputText: MutableState<String>,
    private val sendingFlag: MutableState<Boolean>,
    private val errorFlow: MutableState<String?>,
    private val messagesFlow: MutableState<List<String>>,
    private val pendingRequest: MutableState<String?>,
    private val chunksFlow: MutableState<List<DocumentPage>>,
    private val statusText: MutableState<String?>,
    private val context: Context,
    private val documentFlow: MutableState<Document>,
    completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Pages per request: 10 pages give batches of 4, 4 and 2.
     */
    private val chunkSize = 4

    /** The block MultiFactoryAction kind 2 launches ([completion] is the unused one of its compiled form). */
    override suspend fun invoke(scope: CoroutineScope) = sendAll()

    suspend fun sendAll() {
        val rawQuery = inputText.value
        // Returns before any state changes, so the sending flag is never set for empty input.
        if (rawQuery.isEmpty()) return

        sendingFlag.value = true
        errorFlow.value = null
        messagesFlow.value = emptyList()
        pendingRequest.value = null
        // The same id tags every upload and ties later batches to the conversation the first batch
        // creates.
        val convId = UUID.randomUUID().toString()

        // An empty page list gives no batches, so the loop does nothing and finally still runs.
        val allChunks = chunksFlow.value.chunked(chunkSize)

        try {
            allChunks.forEachIndexed { index, chunk ->
                statusText.value = "فرستادن صفحه‌ها… (${d_2.h0(index * chunkSize)} از ${d_2.h0(chunksFlow.value.size)})"
                // Image ids keep page order; a non-String upload result throws, and the generic
                // catch reports it.
                val imageIds = buildList {
                    chunk.forEach { page ->
                        add(d_2.Q(rpcClient, context, page, convId) as String)
                    }
                }

                statusText.value = if (allChunks.size > 1) {
                    "در حال خواندن بخش ${d_2.h0(index + 1)} از ${d_2.h0(allChunks.size)}…"
                } else {
                    "در حال خواندن سند…"
                }

                val query = rawQuery

                // Batch 0 sends an empty conversationId and convId as newConversationId; later
                // batches swap the two.
                val payload = JSONObject()
                    .put("clientRequestId", UUID.randomUUID().toString())
                    .put("conversationId", if (index == 0) "" else convId)
                    .put("newConversationId", if (index == 0) convId else "")
                    .put("content", d_2.D0(documentFlow.value, index, chunksFlow.value.size))
                    .put("modelId", query)
                    .put("searchMode", "SEARCH_MODE_OFF")
                    .put("imageIds", JSONArray(imageIds))

                // The parser writes into these holders, and this method reads the final message
                // after collect returns.
                val streamedText = Ref.ObjectRef<String>().apply { element = "" }
                val finalMessage = Ref.ObjectRef<JSONObject?>()

                rpcClient.streamRpc("/lima.chat.v1.ChatService/SendMessage", payload).collect(
                    @Suppress("UNCHECKED_CAST")
                    ChatStreamParser(
                        pendingRequest as MutableState<String>, streamedText,
                        index, messagesFlow as MutableState<List<Any?>>,
                        finalMessage,
                    )
                )

                // A stream that ends without a final message throws here, and the catch stores
                // this text as the error.
                val message = finalMessage.element
                    ?: throw IllegalStateException("پاسخ کامل نرسید. دوباره تلاش کنید.")
                // Keep the replies of earlier parts and put this part's reply after them
                messagesFlow.value = messagesFlow.value.take(index) + message.optString("content")
                // Any status other than completed stops after this batch, so later batches are
                // never sent.
                if (message.optString("status") != "MESSAGE_STATUS_COMPLETED") {
                    errorFlow.value = "خواندن سند کامل نشد (" + message.optString("errorCode") + ")."
                    return
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation propagates instead of being shown as an error.
            throw e
        } catch (e: Exception) {
            // Falls back to a fixed text when the exception has no message.
            errorFlow.value = e.message ?: "خواندن سند انجام نشد."
        } finally {
            sendingFlag.value = false
            statusText.value = null
        }
    }
}
