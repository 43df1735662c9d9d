// Bridge: the runtime's composable lambda under the name and argument order (key, block, tracked) ComposeConstants builds it by.
package composable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/** ComposableLambdaImpl of [key] over [block], taken as a column's content (ColumnScope, Composer, changed). */
class ComposableLambda(key: Int, block: Any, tracked: Boolean) : (Any?, Composer, Int) -> Unit {
    private val lambda = composableLambdaInstance(key, tracked, block)

    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        lambda.invoke(scope, composer, changed)
    }
}
