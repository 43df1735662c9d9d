/*
 * Asks the RPC client to log out, swallowing any thrown failure.
 */
package app.session

import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope

suspend fun sessionJob(scope: CoroutineScope, service: RpcClient) {
    runCatching { service.logout() }
}
