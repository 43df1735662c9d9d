// Bridge: Compose's composable-lambda class and its factory under the renamed names (package X).
package X

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Alias for the runtime's ComposableLambda. The function of the same name below builds one through
 * composableLambdaInstance and moves tracked ahead of block to match that call's order.
 */
typealias a_2 = ComposableLambda

/** ComposableLambdaImpl(key, block, tracked), as the code constructs it. */
fun a_2(key: Int, block: Any, tracked: Boolean): ComposableLambda = composableLambdaInstance(key, tracked, block)
