package app.assistant2

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** Loads the account, the first page of conversations and then the active announcements. */
class LoadAnnouncementsJob(
    private val accountSource: AccountViewModel,
    private val conversationsSource: ChatSession,
    private val api: RpcClient,
    private val announcements: MutableState<List<JSONObject>>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Steps run in order. Conversation load errors go to its error flow, and any announcement
     * failure leaves an empty list.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        accountSource.load()
        conversationsSource.loadConversations(append = false)
        announcements.value = runCatching {
            val resp = api.callWithoutBody("/lima.auth.v1.AuthService/ListActiveAnnouncements")
            val arr = resp.optJSONArray("announcements")
            arr?.let { List(it.length()) { i -> it.getJSONObject(i) } } ?: emptyList()
        }.getOrDefault(emptyList())
    }
}
