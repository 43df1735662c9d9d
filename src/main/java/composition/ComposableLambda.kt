// Bridge: Compose's composable lambda as the code constructs it, ComposableLambda(key, block, tracked) (package composition).
package composition

import androidx.compose.runtime.internal.composableLambdaInstance

class ComposableLambda(key: Int, block: Any, tracked: Boolean) : androidx.compose.runtime.internal.ComposableLambda by composableLambdaInstance(key, tracked, block)
