/*
 * A DisposableEffectResult whose dispose does nothing, so disposal releases nothing.
 */
package app.billing;

import androidx.compose.runtime.DisposableEffectResult;

public final class NoOpDisposable implements DisposableEffectResult {
    @Override // runtime.Disposable
    public final void dispose() {
    }
}
