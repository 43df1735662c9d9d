// Bridge: kotlinx.coroutines' launch in its defaults form under the holder the Kotlin callers name
// (app.coroutines; coroutines.CoroutineHelpers is the Java callers' one): a null context or start takes the default.
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CoroutineHelpers {
    /**
     * The Job is returned so callers can cancel or join it; the coroutine runs in the scope's
     * context plus the given one, so cancelling the scope cancels it too.
     */
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)
}
