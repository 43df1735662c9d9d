package app.assistant2

import app.lima.theme.DateFormatter
import app.media2.RpcClient
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

class ChatSession(private val api: RpcClient) {

    private val _conversations = MutableStateFlow<List<ConversationSummary>>(emptyList())
    val conversations: MutableStateFlow<List<ConversationSummary>> = _conversations

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private var nextPageToken = ""

    private val _hasMore = MutableStateFlow(false)
    val hasMore: StateFlow<Boolean> = _hasMore.asStateFlow()

    suspend fun loadConversations(append: Boolean) {
        // A call made while a load is running returns at once without fetching, so overlapping
        // refreshes never run twice at the same time.
        if (_isLoading.value) return
        _isLoading.value = true
        try {
            val body = JSONObject()
                .put("pageSize", 30)
                .put("pageToken", if (append) nextPageToken else "")
            val response = api.callWithRetry("/lima.chat.v1.ChatService/ListConversations", body)

            val pinned = response.optJSONArray("pinned")?.let { arr ->
                (0 until arr.length()).map { parseConversation(arr.getJSONObject(it)) }
            } ?: emptyList()
            val conversations = response.optJSONArray("conversations")?.let { arr ->
                (0 until arr.length()).map { parseConversation(arr.getJSONObject(it)) }
            } ?: emptyList()

            // Pinned entries come first, ahead of the regular page.
            val fetched = pinned + conversations
            // distinctBy keeps the first copy, so entries already shown win over re-fetched ones.
            // For example, 30 held plus 30 fetched with 2 shared ids gives 58.
            val merged = if (append) (_conversations.value + fetched).distinctBy { it.conversationId } else fetched
            _conversations.value = merged
            // optString returns an empty string when the key is absent, which sets hasMore to
            // false and makes the next append request the first page.
            nextPageToken = response.optString("nextPageToken")
            _hasMore.value = nextPageToken.isNotEmpty()
            _error.value = null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _error.value = e.message ?: "دریافت گفتگوها انجام نشد."
        } finally {
            // Runs on every path, including cancellation, so later loads are not blocked.
            _isLoading.value = false
        }
    }

    /**
     * The local title changes only after the call returns; a failed call throws to the caller and
     * leaves the list unchanged.
     */
    suspend fun renameConversation(conversationId: String, title: String) {
        val body = JSONObject().put("conversationId", conversationId).put("title", title)
        api.callWithRetry("/lima.chat.v1.ChatService/RenameConversation", body)
        _conversations.value = _conversations.value.map { c ->
            if (c.conversationId == conversationId) c.copy(title = title) else c
        }
    }

    /**
     * Pinning changes grouping and order, so the list is rebuilt from the first page rather than
     * patched.
     */
    suspend fun setConversationPinned(conversationId: String, pinned: Boolean) {
        val body = JSONObject().put("conversationId", conversationId).put("pinned", pinned)
        api.callWithRetry("/lima.chat.v1.ChatService/SetConversationPinned", body)
        // Reload the list from the first page.
        loadConversations(append = false)
    }

    suspend fun deleteConversation(conversationId: String) {
        val body = JSONObject().put("conversationId", conversationId)
        api.callWithRetry("/lima.chat.v1.ChatService/DeleteConversation", body)
        _conversations.value = _conversations.value.filter { it.conversationId != conversationId }
    }

    suspend fun searchConversations(query: String): List<Pair<ConversationSummary, String>> {
        val body = JSONObject().put("query", query)
        val response = api.callWithRetry("/lima.chat.v1.ChatService/SearchConversations", body)
        val arr = response.optJSONArray("hits") ?: return emptyList()
        return (0 until arr.length()).map { i ->
            val hit = arr.getJSONObject(i)
            val conv = parseConversation(hit.getJSONObject("conversation"))
            Pair(conv, hit.optString("snippet"))
        }
    }

    // The names its compiled continuations call these operations by.
    suspend fun toggle(append: Boolean) = loadConversations(append)
    suspend fun select(conversationId: String, pinned: Boolean) = setConversationPinned(conversationId, pinned)
    suspend fun loadPage(conversationId: String, title: String) = renameConversation(conversationId, title)
    suspend fun scroll(conversationId: String) = deleteConversation(conversationId)
    suspend fun fetchPage(query: String) = searchConversations(query)

    /**
     * A missing or unparseable updatedAt falls into the "today" group; a pinned conversation
     * always takes the pinned group.
     */
    private fun parseConversation(obj: JSONObject): ConversationSummary {
        val updatedDate = obj.optString("updatedAt").ifBlank { null }
            ?.let { runCatching { Instant.parse(it) }.getOrNull() }
        val dayGroup = updatedDate?.let { DateFormatter.relativeDayGroup(it) }
        val pinned = obj.optBoolean("pinned")
        return ConversationSummary(
            conversationId = obj.getString("id"),
            title = obj.optString("title").ifBlank { "گفتگوی بی‌عنوان" },
            groupKey = if (pinned) "pinned" else (dayGroup?.key ?: "today"),
            groupLabel = if (pinned) "سنجاق‌شده" else (dayGroup?.label ?: "امروز"),
            pinned = pinned,
            locked = obj.optBoolean("locked"),
        )
    }
}
