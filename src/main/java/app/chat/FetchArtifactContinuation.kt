/*
 * Fetches one version of an artifact over RPC and stores the result in the artifact dialog's
 * states. invoke sends GetArtifactVersion with the artifact id and version number through
 * callWithRetry. It then sets the selected id first and the version object second.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlin.coroutines.Continuation
import org.json.JSONObject

// The artifact dialog's version fetch, written from its callers ItemActionTask, SearchQueryHandler and
// ActionRunner kind 0 (which passes the unused completion of its compiled form), which launch it through AssistantUtils. No line of the tree names the call: GetArtifactVersion with (artifactId,
// version; 0 = the current one) answering {artifact, version{version, content}} is assumed here.

/** Fetches one version of an artifact and shows it in the dialog's states: the artifact's id and the version. */
class FetchArtifactContinuation(
    private val client: RpcClient,
    private val artifactId: String,
    private val version: Int,
    private val session: ChatSession,
    private val selectedIdState: MutableState<*>,
    private val versionState: MutableState<*>,
    completion: Continuation<*>? = null,
) : suspend () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke() {
        val body = JSONObject().put("artifactId", artifactId).put("version", version)
        // A failure here propagates out of invoke before either state changes, so the dialog keeps
        // its previous selection. A response without a version object stores an empty JSONObject
        // rather than null.
        val response = client.callWithRetry("/lima.chat.v1.ChatService/GetArtifactVersion", body)
        (selectedIdState as MutableState<Any?>).value = artifactId
        (versionState as MutableState<Any?>).value = response.optJSONObject("version") ?: JSONObject()
    }
}
