// Bridge: kotlinx's transformLatest (ChannelFlowTransformLatest, internal to the library) under its renamed
// names: m_2 the flow, of which only its transform is read, and j_2 the child it launches for each value.
package t4

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Subclasses supply transform, and j_2 reads nothing else from m_2.
 */
abstract class m_2 {
    abstract val transform: suspend FlowCollector<Any?>.(Any?) -> Unit
}

class j_2(
    private val flow: m_2,
    private val collector: FlowCollector<Any?>,
    private val value: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * invoke runs transform with the stored collector as receiver and the stored value as
     * argument. The scope is not handed to the transform; emissions go to the collector fixed at
     * construction.
     */
    override suspend fun invoke(scope: CoroutineScope) = flow.transform(collector, value)
}
