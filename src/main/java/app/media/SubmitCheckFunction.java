/*
 * A flow collector that calls UiHelpers.fetchGenerationsPage for an emitted Boolean only under
 * three conditions. The value must be true, o4.k_2.M0 must return false for the subject text, and
 * the loading state must be false. It passes its captured states plus the current subject text.
 * When the call returns COROUTINE_SUSPENDED, that marker goes back so the collector suspends with
 * it; otherwise emit returns Unit.
 */
package app.media;

import app.media2.RpcClient;
import app.ui.UiHelpers;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SubmitCheckFunction implements FlowCollector {
    public final MutableState $subject;
    public final MutableState $isLoading;
    public final RpcClient $sessionApi;
    public final MutableState $ticketRepo;
    public final MutableState $body;
    public final MutableState $attachments;
    public final MutableState $ticketId;
    public final MutableState $errorState;

    public SubmitCheckFunction(MutableState mutableState, MutableState mutableState2, RpcClient rpcClient, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7) {
        this.$subject = mutableState;
        this.$isLoading = mutableState2;
        this.$sessionApi = rpcClient;
        this.$ticketRepo = mutableState3;
        this.$body = mutableState4;
        this.$attachments = mutableState5;
        this.$ticketId = mutableState6;
        this.$errorState = mutableState7;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // The emitted value must be a non-null Boolean, or the cast fails.
        boolean enabled = ((Boolean) obj).booleanValue();
        // The conditions are checked left to right, so the subject and loading states are read
        // only after a true emission. The subject is read again to supply the last argument.
        Object objFetchGenerationsPage = (enabled && !o4.k_2.M0((String) this.$subject.getValue()) && !((Boolean) this.$isLoading.getValue()).booleanValue()) ? UiHelpers.fetchGenerationsPage(this.$sessionApi, this.$isLoading, this.$ticketRepo, this.$body, this.$attachments, this.$subject, this.$ticketId, this.$errorState, (String) this.$subject.getValue(), continuation) : Unit.INSTANCE;
        // Any result other than the suspension marker, including whatever fetchGenerationsPage
        // returns when it completes, becomes Unit.
        return objFetchGenerationsPage == CoroutineSingletons.COROUTINE_SUSPENDED ? objFetchGenerationsPage : Unit.INSTANCE;
    }
}
