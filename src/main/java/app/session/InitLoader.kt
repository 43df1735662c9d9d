/*
 * Refreshes the RPC token only when no error is pending and a refresh cookie exists, and reports
 * loading around the call. A failure stores its message, while cancellation is rethrown after
 * loading is cleared.
 */
package app.session

import java.util.concurrent.CancellationException
import app.media2.RpcClient

suspend fun initLoader(
    error: String?,
    setLoading: (Boolean) -> Unit,
    setError: (String?) -> Unit,
    rpcClient: RpcClient
) {
    if (error != null) { setLoading(false); return }
    val currentRpc = rpcClient
    if (!currentRpc.hasRefreshCookie()) { setLoading(false); return }
    setLoading(true)
    try {
        currentRpc.refreshToken()
        setError(null)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        setError(e.message)
    } finally {
        setLoading(false)
    }
}
