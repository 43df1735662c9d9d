/*
 * Bundles the state a list body closes over into one function object of one argument: a dismiss
 * callback, six MutableStates, a coroutine scope, the RPC client and a describing function.
 */
package invites

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope

/**
 * The items of app.chat.ScreenContentLambda's list body (its kind 1, the team area's pull-to-refresh list), the
 * LazyColumn content it builds from its values. The first commit holds only this call: no line builds a kind-1
 * ScreenContentLambda and none shows what its items are, so the content stands in the form its caller takes and
 * lists nothing; run, it fails.
 */
class PendingInviteKit(
    val onDismiss: () -> Any?,
    val titleState: MutableState<*>,
    val visibleState: MutableState<*>,
    val scope: CoroutineScope,
    val rpc: RpcClient,
    val subtitleState: MutableState<*>,
    val copiedState: MutableState<*>,
    val actionState: MutableState<*>,
    val description: (Any?) -> Any?,
    val context: MutableState<*>,
) : (Any?) -> Any? {
    /**
     * Inside invoke, scope names the argument and shadows the CoroutineScope property; reach the
     * property as this.scope.
     */
    override fun invoke(scope: Any?): Any? = throw UnsupportedOperationException("PendingInviteKit: no items are known")
}
