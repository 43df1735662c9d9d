/*
 * Starts a query through AssistantUtils.launchRecording, passing as its action a
 * FetchArtifactContinuation built from the client, the query text and the loading and error
 * states.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope

class SearchQueryHandler(val viewModel: ChatConversation, val loading: MutableState<*>, val error: MutableState<*>, val state: MutableState<*>, val scope: CoroutineScope, val client: RpcClient) : (String) -> Unit {
    override fun invoke(text: String) {
        AssistantUtils.launchRecording(
            scope = scope,
            viewModel = viewModel,
            state = state,
            action = FetchArtifactContinuation(client, text, 0, viewModel, loading, error)
        )
    }
}
