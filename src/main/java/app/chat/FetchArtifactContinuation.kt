package app.chat

import androidx.compose.runtime.MutableState
import app.assistant2.ChatSession
import app.media2.RpcClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

// The artifact dialog's version fetch, written from its caller ItemActionTask (which reaches the
// launcher as AssistantUtils.launchInSettingsScope). The RPC's name and shape are not in this tree:
// GetArtifactVersion with (artifactId, version) answering {version} is assumed here.

/** Fetches one version of an artifact (0 = the current one) and shows it in the dialog's states. */
class FetchArtifactContinuation(
    private val client: RpcClient,
    private val artifactId: String,
    private val version: Int,
    private val session: ChatSession,
    private val selectedIdState: MutableState<Any?>,
    private val versionState: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val body = JSONObject().put("artifactId", artifactId).put("version", version)
        val response = client.callWithRetry("/lima.chat.v1.ChatService/GetArtifactVersion", body)
        selectedIdState.value = artifactId
        versionState.value = response.optJSONObject("version") ?: JSONObject()
    }
}

object ArtifactVersionFetch {
    /**
     * Launches [block] in [scope]; a failure other than cancellation leaves its message in
     * [errorState], which is cleared when the launch starts.
     */
    fun launchInSettingsScope(scope: CoroutineScope, session: ChatSession, errorState: MutableState<Any?>, block: suspend (CoroutineScope) -> Unit) {
        scope.launch {
            errorState.value = null
            try {
                block(this)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                errorState.value = e.message ?: "دریافت نسخه انجام نشد."
            }
        }
    }
}
