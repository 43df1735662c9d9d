/*
 * Searches support articles for the trimmed query within the selected department and asks for at
 * most three results. Queries under three characters clear the results without any request.
 */
package app.support

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.delay
import org.json.JSONObject

suspend fun SearchArticlesJob(
    queryState: MutableState<String>,
    articles: MutableState<List<Article>>,
    rpcClient: RpcClient,
    departmentId: MutableState<String>
) {
    val query = queryState.value.trim()
    if (query.length < 3) {
        articles.value = emptyList()
        return
    }

    // The query was read before this pause, so a caller that cancels and relaunches the job on
    // each keystroke sends only the final text.
    delay(450L)
    val result = runCatching {
        val payload = JSONObject()
            .put("query", query.take(500))
            .put("departmentId", departmentId.value)
            .put("limit", 3)

        val response = rpcClient.callWithRetry("/lima.chat.v1.SupportService/SearchArticles", payload)
        val objects = TicketUtils.parseObjectList(response.optJSONArray("articles"))
        objects.map { TicketUtils.parseArticle(it) }
    }
    // a failed search leaves the previous results in place
    result.onSuccess { articles.value = it }
}
