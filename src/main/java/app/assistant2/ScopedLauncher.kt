package app.assistant2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Reloads the first page of conversations in [scope]; the string argument is ignored. */
class ScopedLauncher(
    private val scope: CoroutineScope,
    private val session: ChatSession,
) : (String) -> Unit {
    /**
     * Each call starts a new coroutine; one that arrives during a running load does nothing.
     */
    override fun invoke(ignored: String) {
        scope.launch { session.loadConversations(append = false) }
    }
}
