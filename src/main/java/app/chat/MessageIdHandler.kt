/*
 * Turns a message id into a kind 1 SuspendSearchAction over the RPC client and message store. It
 * then launches that action through AssistantUtils.launchRecording with the conversation and done
 * state.
 */
package app.chat

import app.media2.RpcClient
import androidx.compose.ui.platform.UriHandler as MessageStore
import androidx.compose.runtime.MutableState

class MessageIdHandler(
    val rpcClient: RpcClient,
    val messageStore: MessageStore,
    val scope: p4.x_2,
    val conversation: ChatSession,
    val doneState: MutableState<Boolean>
) : Function1<Any, Unit> {
    override fun invoke(id: Any): Unit {
        val messageId = id as String
        val body = SuspendSearchAction(rpcClient, messageId, messageStore, null, 1)
        AssistantUtils.launchRecording(scope, conversation, doneState, body)
        return Unit
    }
}
