/*
 * Coroutine body that fetches one support article by id over RPC and publishes the outcome into
 * two shared Compose states. On success the parsed article is stored and the error cleared; on any
 * other exception a fixed fallback text goes to the error state.
 */
package app.support

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject
import p4.x_2
import java.util.concurrent.CancellationException

class ArticleFetchJob(
    private val client: RpcClient,
    private val articleId: String,
    private val article: MutableState<Article?>,
    private val error: MutableState<String?>,
) : suspend (x_2) -> Unit {
    override suspend fun invoke(scope: x_2) {
        try {
            val response = client.call(
                "/lima.chat.v1.SupportService/GetArticle",
                JSONObject().put("articleId", articleId),
            )
            // On failure this assignment is skipped, so any previously loaded article stays in
            // place.
            article.value = response.getJSONObject("article").parseArticle()
            error.value = null
        } catch (e: CancellationException) {
            // Rethrown so cancellation ends the coroutine instead of being shown as a fetch error.
            throw e
        } catch (e: Exception) {
            error.value = e.errorMessage(
                "\u062f\u0631\u06cc\u0627\u0641\u062a \u0631\u0627\u0647\u0646\u0645\u0627 \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f.",
            )
        }
    }
}
