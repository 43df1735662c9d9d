package app.loading

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Loads a screen's data (and publishes its error) in the given scope; PlansLoader is one. */
typealias Loader = suspend (CoroutineScope) -> Unit

/** Runs [loader] again in [scope] (kind 0: the error block's «تلاش دوباره»). */
class RetryAction(
    @JvmField val scope: CoroutineScope,
    @JvmField val loader: Loader,
    @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch { loader(this) }
    }
}
