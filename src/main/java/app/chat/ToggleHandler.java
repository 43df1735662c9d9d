package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects a Boolean flow and reacts only to true values; false emissions are ignored.
 */
public final class ToggleHandler implements FlowCollector {
    public final CoroutineScope viewModel;
    public final x.u_2 settings;
    public final ChatConversation scope;
    public final P.b0_2 onStart;
    public final P.b0_2 onStop;
    public final P.b0_2 onFailure;

    public ToggleHandler(CoroutineScope viewModel, x.u_2 settings, ChatConversation scope, P.b0_2 onStart, P.b0_2 onStop, P.b0_2 onFailure) {
        this.viewModel = viewModel;
        this.settings = settings;
        this.scope = scope;
        this.onStart = onStart;
        this.onStop = onStop;
        this.onFailure = onFailure;
    }

    @Override
    public final Object emit(Object p0, Continuation p1) {
        if (((Boolean)p0).booleanValue()) {
            // Fire-and-forget launch in the given scope; the mask 3 leaves the context and start
            // arguments at their defaults.
            p4.z_2.t(viewModel, null, null, new ScrollToItem(settings, scope, onStart, onStop, onFailure, null), 3);
        }
        return Unit.INSTANCE;
    }
}
