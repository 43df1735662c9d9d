package app.assistant2

import kotlinx.coroutines.CoroutineScope

/** Loads the account data. */
class LoadPinnedJob(private val source: AccountViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the account load returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        source.load()
    }
}
