/*
 * Runs as a suspend function of its scope, so a caller can launch it as an effect body. Each run
 * either ends the init screen at once or hands the restore to initLoader, together with the last
 * error and setters for showInit and sessionError.
 */
package app.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.media2.RpcClient
import app.session.initLoader
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The root's session restore: without an access token, a stored refresh cookie is turned into one
 * (initLoader) while [showInit] keeps the init screen up; a failure is kept in [sessionError], which
 * stops further tries. [completion] is the unused completion of its compiled form.
 */
class SessionRefreshEffect(
    private val tokenState: State<String?>,
    private val showInit: MutableState<Boolean>,
    private val sessionError: MutableState<Any?>,
    completion: Continuation<*>?,
    private val client: RpcClient,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (tokenState.value != null) {
            showInit.value = false
            return
        }
        // The stored error is cast to String?, so only a string or null may be kept there.
        initLoader(sessionError.value as String?, { showInit.value = it }, { sessionError.value = it }, client)
    }
}
