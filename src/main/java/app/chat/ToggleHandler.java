/*
 * Flow collector that reacts to boolean emissions. Each true value launches a ScrollToItem
 * coroutine in the stored scope with the list state, conversation and three states, while false
 * does nothing. emit returns Unit right after the launch call, so several true values in a row
 * each start their own coroutine.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowCollector;

public final class ToggleHandler implements FlowCollector {
    public final CoroutineScope viewModel;
    public final androidx.compose.foundation.lazy.LazyListState settings;
    public final ChatConversation scope;
    public final androidx.compose.runtime.MutableState onStart;
    public final androidx.compose.runtime.MutableState onStop;
    public final androidx.compose.runtime.MutableState onFailure;

    public ToggleHandler(CoroutineScope viewModel, androidx.compose.foundation.lazy.LazyListState settings, ChatConversation scope, androidx.compose.runtime.MutableState onStart, androidx.compose.runtime.MutableState onStop, androidx.compose.runtime.MutableState onFailure) {
        this.viewModel = viewModel;
        this.settings = settings;
        this.scope = scope;
        this.onStart = onStart;
        this.onStop = onStop;
        this.onFailure = onFailure;
    }

    @Override
    public final Object emit(Object p0, Continuation p1) {
        // The emitted value must be a non-null Boolean. Any other type fails the cast, and
        // unboxing null throws.
        if (((Boolean)p0).booleanValue()) {
            // Launched with null in the two middle slots and 3 as the last argument. A new
            // ScrollToItem is built for each true value.
            coroutines.CoroutineHelpers.launch(viewModel, null, null, new ScrollToItem(settings, scope, onStart, onStop, onFailure, null), 3);
        }
        return Unit.INSTANCE;
    }
}
