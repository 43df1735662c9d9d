package app.touch

import androidx.compose.runtime.DisposableEffectResult
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A disposable that flips a flag when its effect leaves; [kind] 1 (the only one called) clears the
 * AtomicBoolean in [target], so callbacks that check it stop acting.
 */
class FlagDisposable(private val kind: Int, private val target: Any) : DisposableEffectResult {
    override fun dispose() {
        (target as AtomicBoolean).set(false)
    }
}
