/*
 * Requests a share token for an assistant, passes the built link to linkOpener, and puts a status
 * message in shareState either way.
 */
package app.assistant

import androidx.compose.ui.platform.ClipboardManager as SessionStore
import app.text.StyledText
import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class ShareAssistantJob(
    val assistant: JSONObject,
    val client: RpcClient,
    val shareState: MutableState<String?>,
    val linkOpener: SessionStore,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val text = try {
            val resp = client.callWithRetry(
                "/lima.chat.v1.WorkspaceService/ShareAssistant",
                JSONObject().put("assistantId", assistant.getString("id"))
            )
            val token = resp.optString("shareToken")
            // The link is baseUrl plus "/a/" plus the token, so token abc gives baseUrl/a/abc.
            val url = client.baseUrl + "/a/" + token
            linkOpener.setText(StyledText(url, null, 6))
            "لینک «${assistant.optString("name")}» کپی شد."
        } catch (e: Exception) {
            // Failures leave linkOpener untouched and show the exception message instead of the
            // success text.
            e.message ?: "ساختن لینک انجام نشد."
        }
        shareState.value = text
    }
}
