package app.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.media2.ApiException
import app.media2.RpcClient
import app.paging.applyPageUpdate
import app.paging.mergeNewItems
import app.ui.parseJsonObjects
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Holds one conversation's state as Compose-observable properties, which the suspend methods
 * update as RPC responses and stream events arrive; the plain vars hold streaming bookkeeping that
 * the UI does not observe.
 */
class ChatConversation(
  val api: RpcClient,
  initialConversationId: String?,
  val provisionalId: String,
) {
  /**
   * A null initial id becomes an empty string, so loadConversation does nothing until an id
   * exists; a COMPLETED event may fill it in.
   */
  var conversationId by mutableStateOf(initialConversationId.orEmpty())
  var messages by mutableStateOf<List<JSONObject>>(emptyList())
  var streaming by mutableStateOf(false)
  var loading by mutableStateOf(false)
  var isNewConversation by mutableStateOf(initialConversationId.isNullOrEmpty())
  var error by mutableStateOf<String?>(null)
  var statusText by mutableStateOf("")
  var generationId by mutableStateOf("")
  var researchRunId by mutableStateOf("")
  var cancelling by mutableStateOf(false)
  var locked by mutableStateOf(false)
  /**
   * Stays null until a load succeeds, after which a missing conversation object yields false.
   */
  var studyMode by mutableStateOf<Boolean?>(null)
  var assistantId by mutableStateOf("")
  var nextPageToken by mutableStateOf("")
  var loadingMore by mutableStateOf(false)
  var hasMore by mutableStateOf(false)
  var endpoint = ""
  /**
   * Set by sendMessage and cleared by clearGeneration, or when a non-retryable rejection arrives
   * before any generation id is known.
   */
  var pendingRequest: JSONObject? = null
  /**
   * Highest positive event sequence seen, sent as afterSeq when a dropped stream resumes; reset to
   * 0 on each send and on terminal statuses.
   */
  var lastSeq = 0L
  var streamingMessageId = ""


  val hasDraft: Boolean get() = generationId.isNotEmpty() || pendingRequest != null


  /**
   * Read again on every call, so a changed conversationId immediately selects a different draft
   * token.
   */
  fun computeUnlockToken(): String = ConversationDrafts.getDraft(conversationId)

  suspend fun loadConversation() {
    if (conversationId.isEmpty()) return
    loading = true
    try {
      val response = try {
        api.callWithRetry(
          "/lima.chat.v1.ChatService/GetConversation",
          pageRequest(""),
        )
      } catch (e: ApiException) {
        // Only a locked conversation is handled here: its draft is cleared and the early return
        // skips the page update, while the finally block still resets loading.
        if (e.reason != "CONVERSATION_LOCKED") throw e
        ConversationDrafts.setDraft(conversationId, "")
        locked = true
        return
      }
      // The returned pair holds the merged message list first and the page token second.
      val pageUpdate = applyPageUpdate(
        messages,
        nextPageToken,
        parseJsonObjects(response.optJSONArray("messages")),
        response.optString("nextPageToken"),
      )
      messages = pageUpdate.first
      nextPageToken = pageUpdate.second
      // hasMore is only raised by a failed older-page load in loadMoreMessages, so a fresh load
      // clears it.
      hasMore = false
      studyMode = response.optJSONObject("conversation")?.optBoolean("studyMode") ?: false
      assistantId = response.optJSONObject("conversation")?.optString("assistantId") ?: ""
      locked = false
      isNewConversation = false
      // With statuses [COMPLETED, STREAMING], the second message is picked and its generation is
      // resumed.
      val streamingMessage = messages.lastOrNull {
        it.optString("status") == "MESSAGE_STATUS_STREAMING"
      }
      if (streamingMessage != null) {
        generationId = streamingMessage.getString("generationId")
        streamingMessageId = streamingMessage.getString("id")
        // Content and reasoning are blanked because resuming from sequence 0 replays every delta,
        // which would otherwise be appended twice; upsertMessage replaces the row by id.
        val resumed = JSONObject(streamingMessage.toString()).put("content", "").put("reasoning", "")
        upsertMessage(resumed)
        lastSeq = 0L
        // This suspends until the resumed stream ends, so loading stays true for that whole time.
        streamWithRetry("/lima.chat.v1.ChatService/ResumeGeneration", resumeRequest(0L)) { it }
      }
    } finally {
      loading = false
    }
  }

  suspend fun loadMoreMessages() {
    if (loadingMore || nextPageToken.isEmpty()) return
    loadingMore = true
    hasMore = false
    try {
      val response = api.callWithRetry(
        "/lima.chat.v1.ChatService/GetConversation",
        pageRequest(nextPageToken),
      )
      // The newly fetched older page is passed first and the current list second.
      messages = mergeNewItems(parseJsonObjects(response.optJSONArray("messages")), messages)
      nextPageToken = response.optString("nextPageToken")
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      // A failed page load is flagged instead of propagated.
      hasMore = true
    } finally {
      loadingMore = false
    }
  }

  suspend fun loadMessageReasoning(messageId: String) {
    // Failures propagate to the caller and leave messages unchanged.
    val response = api.callWithRetry(
      "/lima.chat.v1.ChatService/GetMessageReasoning",
      JSONObject().put("messageId", messageId).put("unlockToken", computeUnlockToken()),
    )
    messages = messages.map { message ->
      if (message.optString("id") == messageId) JSONObject(message.toString()).put("reasoning", response.optString("reasoning")) else message
    }
  }

  /**
   * Reasoning is omitted from pages and fetched per message through loadMessageReasoning.
   */
  fun pageRequest(pageToken: String): JSONObject = JSONObject()
    .put("conversationId", conversationId)
    .put("unlockToken", computeUnlockToken())
    .put("pageSize", 50)
    .put("pageToken", pageToken)
    .put("omitReasoning", true)

  /**
   * Streams a generation RPC, retrying transient failures with a growing delay.
   *
   * After a dropped connection the call switches to ResumeGeneration from [lastSeq]
   * once a generation id is known.
   */
  suspend fun streamWithRetry(path: String, body: JSONObject, transform: (JSONObject) -> JSONObject) {
    streaming = true
    error = null
    // The collect lambda sets this flag, and the retry loop reads it after each collection.
    val completed = Ref.BooleanRef()
    var attempt = 0
    var currentPath = path
    var currentBody = body
    try {
      while (!completed.element) {
        try {
          api.streamRpc(currentPath, currentBody).collect { event ->
            if (event.type == "done") { completed.element = true; return@collect }
            if (event.seq > 0L) lastSeq = event.seq
            val msg = parseClientMessage(event.data)
            handleStreamMessage(msg, transform)
            // Any of these four statuses ends the retry loop once collection finishes.
            if (msg.status in setOf(GenerationStatus.COMPLETED, GenerationStatus.FAILED, GenerationStatus.ERROR, GenerationStatus.CANCELLED)) {
              completed.element = true
            }
          }
          // A stream that closes without a done event or terminal status is treated like a dropped
          // connection and retried.
          if (!completed.element) throw IOException("ارتباط پیش از پایان پاسخ قطع شد.")
        } catch (e: IOException) {
          // ApiException is caught here as an IOException; only the unavailable and
          // deadline_exceeded codes are retried, and any other ApiException is rethrown without
          // counting an attempt.
          val retryable = e is ApiException && e.code in setOf("unavailable", "deadline_exceeded")
          if (e is ApiException && !retryable) throw e
          // Delays of 500 shl attempt give 1000, 2000 and 4000 ms for the three retries, and the
          // fourth failure is rethrown.
          attempt++
          if (attempt > 3) throw e
          statusText = "در حال اتصال دوباره…"
          delay(500L shl attempt)
          // Before STARTED supplies a generation id, a retry repeats the original path and body.
          if (generationId.isNotEmpty()) {
            currentPath = "/lima.chat.v1.ChatService/ResumeGeneration"
            currentBody = resumeRequest(lastSeq)
          }
        }
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      // Pending state is dropped only for a non-retryable ApiException that arrives before any
      // generation started; exhausted retries leave pendingRequest in place.
      if (generationId.isEmpty() && e is ApiException && e.code !in setOf("unavailable", "deadline_exceeded")) {
        // A rejected edit reloads the conversation to restore the server's state.
        if (pendingRequest?.optString("editsMessageId").orEmpty().isNotEmpty()) {
          pendingRequest = null
          // runCatching keeps a failed reload from replacing the original exception, which is
          // rethrown below.
          runCatching { loadConversation() }
        }
        pendingRequest = null
      }
      throw e
    } finally {
      // Both flags are reset on every exit, including cancellation.
      streaming = false
      cancelling = false
    }
  }

  private fun handleStreamMessage(msg: ClientMessage, transform: (JSONObject) -> JSONObject) {
    when (msg.status) {
      GenerationStatus.STARTED -> {
        generationId = msg.generationId
        statusText = ""
        // The placeholder assistant row takes its id from the event's JSON payload and becomes the
        // target of later deltas.
        val assistant = JSONObject()
          .put("id", JSONObject(msg.data).getString("messageId"))
          .put("role", "ROLE_ASSISTANT")
          .put("content", "")
          .put("status", "MESSAGE_STATUS_STREAMING")
          .put("generationId", msg.generationId)
        streamingMessageId = assistant.getString("id")
        upsertMessage(assistant)
      }
      // Deltas are appended to a copy of the streaming row, so each update yields a new list and a
      // new object.
      GenerationStatus.CONTENT_DELTA -> mapStreamingMessage {
        it.put("content", it.optString("content") + msg.data)
      }
      GenerationStatus.REASONING_DELTA -> mapStreamingMessage {
        it.put("reasoning", it.optString("reasoning") + msg.data)
      }
      // Each research step replaces the status text and does not touch the message content.
      GenerationStatus.RESEARCH_STEP -> statusText = msg.data
      GenerationStatus.RESEARCH_SUMMARY -> mapStreamingMessage {
        it.put("content", it.optString("content") + msg.data)
      }
      GenerationStatus.ASK_HUMAN -> statusText = "پاسخ تکمیلی لازم است."
      GenerationStatus.TOOL_APPROVAL_REQUIRED -> statusText = "بررسی عملیات حساس…"
      GenerationStatus.APPROVAL_DENIED -> statusText = "عملیات حساس رد شد."
      GenerationStatus.APPROVAL_EXPIRED -> statusText = "زمان تأیید عملیات حساس گذشت."
      GenerationStatus.ARTIFACT_READY -> statusText = "بخش تازه‌ای از گزارش آماده شد."
      GenerationStatus.RESEARCH_ACCEPTED -> {
        // This run id lets cancelGeneration cancel research when no generation id is set.
        researchRunId = JSONObject(msg.data).optString("runId")
        statusText = "حالت تحقیق فعال شد."
      }
      GenerationStatus.RESEARCH_FAILED -> error = "اجرای تحقیق ناموفق بود."
      GenerationStatus.COMPLETED -> {
        val data = JSONObject(msg.data)
        val id = data.optString("conversationId")
        // A new conversation receives its server id here, and later page and unlock-token lookups
        // use that id.
        if (id.isNotEmpty()) conversationId = id
        messages = messages.map {
          if (it.optString("id") == streamingMessageId) {
            // Copied first, as the deltas are, so the list holds a new object and its row (copy, feedback) shows.
            JSONObject(it.toString()).put("status", "MESSAGE_STATUS_COMPLETED").put("model", data.optString("model"))
          } else it
        }
        clearGeneration()
      }
      GenerationStatus.CANCELLED -> clearGeneration()
      GenerationStatus.FAILED, GenerationStatus.ERROR -> {
        // ERROR shows a fixed message, while FAILED shows the server's text.
        error = if (msg.status == GenerationStatus.ERROR) "خطا در دریافت پاسخ." else msg.data
        clearGeneration()
      }
    }
  }

  /**
   * Replaces the row that has the same id, keeping its position, or otherwise appends; an empty
   * list always appends.
   */
  fun upsertMessage(obj: JSONObject) {
    val all = messages
    if (all.isEmpty()) {
      messages = all + obj
      return
    }
    if (all.any { it.optString("id") == obj.getString("id") }) {
      messages = all.map { if (it.optString("id") == obj.getString("id")) obj else it }
      return
    }
    messages = all + obj
  }

  /**
   * Only the row whose id equals streamingMessageId is copied and transformed; every other row is
   * kept as the same object.
   */
  fun mapStreamingMessage(transform: (JSONObject) -> JSONObject) {
    messages = messages.map {
      if (it.optString("id") == streamingMessageId) transform(JSONObject(it.toString())) else it
    }
  }

  fun resumeRequest(afterSeq: Long): JSONObject {
    // afterSeq is sent as a string, and the unlock token is added only when a draft token exists.
    val request = JSONObject().put("generationId", generationId).put("afterSeq", afterSeq.toString())
    if (computeUnlockToken().isNotEmpty()) request.put("unlockToken", computeUnlockToken())
    return request
  }

  suspend fun sendMessage(body: JSONObject, transform: (JSONObject) -> JSONObject, regenerate: Boolean) {
    // regenerate selects RegenerateLast instead of SendMessage for the same body.
    endpoint = "/lima.chat.v1.ChatService/" + if (regenerate) "RegenerateLast" else "SendMessage"
    // The caller's body is mutated in place to carry the unlock token.
    if (computeUnlockToken().isNotEmpty()) body.put("unlockToken", computeUnlockToken())
    pendingRequest = body
    lastSeq = 0L
    generationId = ""
    researchRunId = ""
    // Generation state is reset first so that resume and delta handling target only this send's
    // events.
    streamingMessageId = ""
    streamWithRetry(endpoint, body, transform)
  }

  suspend fun cancelGeneration() {
    // cancelling stays true until streamWithRetry's finally block clears it, or until the cancel
    // call fails; when neither id is set, no RPC is made.
    cancelling = true
    try {
      if (generationId.isNotEmpty()) api.callWithRetry("/lima.chat.v1.ChatService/CancelGeneration", JSONObject().put("generationId", generationId))
      else if (researchRunId.isNotEmpty()) api.callWithRetry("/lima.chat.v1.ChatService/CancelResearch", JSONObject().put("runId", researchRunId))
    } catch (e: Exception) {
      cancelling = false
      throw e
    }
  }

  suspend fun submitFeedback(messageId: String, feedback: String) {
    // A message with no feedback, or one that is not found, rolls back to an empty string.
    val previous = messages.firstOrNull { it.optString("id") == messageId }?.optString("feedback").orEmpty()
    fun set(value: String) {
      messages = messages.map {
        if (it.optString("id") == messageId) JSONObject(it.toString()).put("feedback", value) else it
      }
    }
    set(feedback)
    try {
      api.callWithRetry("/lima.chat.v1.ChatService/SetMessageFeedback", JSONObject().put("messageId", messageId).put("feedback", feedback))
    } catch (error: Exception) {
      set(previous)
      throw error
    }
  }

  /**
   * The streaming flag is left alone because streamWithRetry's finally block resets it when the
   * stream loop exits.
   */
  private fun clearGeneration() {
    generationId = ""
    researchRunId = ""
    statusText = ""
    pendingRequest = null
    lastSeq = 0L
    streamingMessageId = ""
  }
}
