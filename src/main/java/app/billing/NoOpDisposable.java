package app.billing;

import runtime.Disposable;

/**
 * For callers that require a Disposable but have nothing to release.
 */
public final class NoOpDisposable implements Disposable {
    @Override // runtime.Disposable
    public final void dispose() {
    }
}
