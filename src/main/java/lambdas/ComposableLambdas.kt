// Bridge: rememberComposableLambda in compiled form under the renamed name (lambdas.ComposableLambdas), handed on to X.f_2.
package lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

object ComposableLambdas {
    /**
     * Passes key, block and composer on in the same order and returns that call's result
     * unchanged.
     */
    fun rememberLambda(key: Int, block: Any, composer: Composer): ComposableLambda = X.f_2.b(key, block, composer)
}
