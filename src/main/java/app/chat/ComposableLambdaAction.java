/*
 * Restart lambda for UiSupport.ShowLoadState, holding the enabled and loading flags, the retry
 * callback and the changed flags it was created with.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.chat.ui.UiSupport;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableLambdaAction implements Function2 {
    public final boolean $enabled;
    public final boolean $isLoading;
    public final Function0 $onRetry;
    public final int $$changed;

    public ComposableLambdaAction(boolean enabled, boolean isLoading, Function0 onRetry, int changed) {
        this.$enabled = enabled;
        this.$isLoading = isLoading;
        this.$onRetry = onRetry;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        UiSupport.ShowLoadState(this.$enabled, this.$isLoading, this.$onRetry, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
